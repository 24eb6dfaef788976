<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<% String ctx = request.getContextPath(); %>
<html>
<head><title>待审批人员</title></head>
<body>
<h3>待审批人员</h3>
<%-- 审批结果为JSON:status 0000成功,ajaxData为信息 --%>
<table border="1">
	<tr><th>人员代码</th><th>姓名</th><th>机构</th><th>岗位</th><th>审批</th></tr>
	<s:iterator value="peopleInfoList">
	<tr>
		<td><s:property value="peopleCode"/></td>
		<td><s:property value="peopleName"/></td>
		<td><s:property value="orgName"/>(<s:property value="orgNo"/>)</td>
		<td><s:iterator value="peopleRoleGroupMap[sid]"><s:property/> </s:iterator></td>
		<td>
			<form action="<%=ctx%>/approvePeople_approveOpt.action" method="post">
				<input type="hidden" name="sid" value="<s:property value='sid'/>"/>
				<select name="optFlag"><option value="PASS">通过</option><option value="REJECT">拒绝</option><option value="RETURN">退回修改</option></select>
				<input type="submit" value="提交"/>
			</form>
		</td>
	</tr>
	</s:iterator>
</table>
</body>
</html>
