<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<html>
<head><title>机构类型的岗位</title></head>
<body>
<h3><s:property value="currOrganizeInfo.orgName"/>(<s:property value="currOrganizeInfo.orgNo"/>)可用的岗位</h3>
<table border="1">
	<tr><th>岗位标识</th><th>岗位名称</th></tr>
	<s:iterator value="roleGroupList">
	<tr><td><s:property value="sid"/></td><td><s:property value="roleGroupName"/></td></tr>
	</s:iterator>
</table>
</body>
</html>
