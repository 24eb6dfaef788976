<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<%-- 机构类型下的有效岗位(organizeList_initRoleGroupInOrg) --%>
<html>
<head><title>机构岗位</title></head>
<body>
<h3>机构<s:property value="orgId"/>的岗位</h3>
<table border="1">
	<tr><th>岗位编号</th><th>岗位名称</th><th>备注</th></tr>
	<s:iterator value="roleGroupList">
	<tr><td><s:property value="sid"/></td><td><s:property value="roleGroupName"/></td><td><s:property value="memo"/></td></tr>
	</s:iterator>
</table>
<p><a href="<%=request.getContextPath()%>/po-ui/index.jsp">返回</a></p>
</body>
</html>
