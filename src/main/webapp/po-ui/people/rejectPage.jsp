<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<html>
<head><title>审批拒绝的人员</title></head>
<body>
<h3>审批拒绝的人员</h3>
<table border="1">
	<tr><th>人员代码</th><th>姓名</th><th>机构</th><th>岗位</th></tr>
	<s:iterator value="peopleInfoList">
	<tr>
		<td><s:property value="peopleCode"/></td>
		<td><s:property value="peopleName"/></td>
		<td><s:property value="orgName"/>(<s:property value="orgNo"/>)</td>
		<td><s:iterator value="peopleRoleGroupMap[sid]"><s:property/> </s:iterator></td>
	</tr>
	</s:iterator>
</table>
</body>
</html>
