<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<% String ctx = request.getContextPath(); %>
<html>
<head><title>查找人员</title></head>
<body>
<form action="<%=ctx%>/userAutoSearch_search.action" method="post">
	按姓名查找: <input type="text" name="searchKey" value="<s:property value='searchKey'/>"/> <input type="submit" value="查找"/>
</form>
<table border="1">
	<tr><th>人员代码</th><th>姓名</th><th>状态</th></tr>
	<s:iterator value="userList">
	<tr>
		<td><a href="<%=ctx%>/peopleDetail_getPeopleDetail.action?userNo=<s:property value='peopleCode'/>"><s:property value="peopleCode"/></a></td>
		<td><s:property value="peopleName"/></td>
		<td><s:property value="peopleState"/></td>
	</tr>
	</s:iterator>
</table>
</body>
</html>
