<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<%-- 人员调动(peopleAndOrgMigrate_initPersonMigratePage):把选中的人员调到目标机构;各步返回{"status":"0000|0001|9999","ajaxData":...} --%>
<html>
<head><title>人员调动</title></head>
<body>
<h3>人员调动</h3>
<form action="<%=request.getContextPath()%>/peopleAndOrgMigrate_checkMigratePeopleInOrg.action" method="post">
	1. 原机构sid: <input type="text" name="originOrgId"/> <input type="submit" value="检查机构下人员"/>
</form>
<form action="<%=request.getContextPath()%>/peopleAndOrgMigrate_initMigratePeopleData.action" method="post">
	2. 原机构sid: <input type="text" name="originOrgId"/> <input type="submit" value="原机构人员"/>
</form>
<form action="<%=request.getContextPath()%>/peopleAndOrgMigrate_summbitMigratePeopleCheck.action" method="post">
	3. 原机构sid: <input type="text" name="originOrgId"/> 目标机构sid: <input type="text" name="targetOrgId"/>
	人员代码(逗号分隔): <input type="text" name="migratePeoples"/> <input type="submit" value="调动检查"/>
</form>
<form action="<%=request.getContextPath()%>/peopleAndOrgMigrate_summbitMigratePeople.action" method="post">
	4. 原机构sid: <input type="text" name="originOrgId"/> 目标机构sid: <input type="text" name="targetOrgId"/>
	人员代码(逗号分隔): <input type="text" name="migratePeoples"/> 复核人员代码: <input type="text" name="authUserCode"/>
	<input type="submit" value="调动"/>
</form>
<p><a href="<%=request.getContextPath()%>/po-ui/index.jsp">返回</a></p>
</body>
</html>
