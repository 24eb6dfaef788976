<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<%-- 机构迁移(peopleAndOrgMigrate_initOrgMigratePage):把机构移到新的上级机构下;各步返回{"status":"0000|9999","ajaxData":...} --%>
<html>
<head><title>机构迁移</title></head>
<body>
<h3>机构迁移</h3>
<form action="<%=request.getContextPath()%>/peopleAndOrgMigrate_checkOrgMigrateInOrg.action" method="post">
	1. 迁移机构sid: <input type="text" name="originOrgId"/> <input type="submit" value="检查能否迁移"/>
</form>
<form action="<%=request.getContextPath()%>/peopleAndOrgMigrate_summbitMigrateOrgCheck.action" method="post">
	2. 迁移机构sid: <input type="text" name="originOrgId"/> 新上级机构sid: <input type="text" name="targetOrgId"/>
	<input type="submit" value="迁移检查"/>
</form>
<form action="<%=request.getContextPath()%>/peopleAndOrgMigrate_summbitMigrateOrg.action" method="post">
	3. 迁移机构sid: <input type="text" name="originOrgId"/> 新上级机构sid: <input type="text" name="targetOrgId"/>
	复核人员代码: <input type="text" name="authUserCode"/> <input type="submit" value="迁移"/>
</form>
<p><a href="<%=request.getContextPath()%>/po-ui/index.jsp">返回</a></p>
</body>
</html>
