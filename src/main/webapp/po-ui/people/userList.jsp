<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<% String ctx = request.getContextPath(); %>
<html>
<head><title>人员列表</title></head>
<body>
<h3>人员列表 <s:property value="orgNo"/></h3>
<form action="<%=ctx%>/userAutoSearch_search.action" method="post">
	按姓名查找: <input type="text" name="searchKey"/> <input type="submit" value="查找"/>
</form>
<s:if test="orgId != null && orgId != ''">
	<p><a href="<%=ctx%>/addPeopleInit_addPeopleInit.action?orgSid=<s:property value='orgId'/>">新增人员</a>
		<a href="<%=ctx%>/addPeopleInit_initOrgTypeToRoleGroup.action?orgSid=<s:property value='orgId'/>">本机构类型的岗位</a></p>
</s:if>
<table border="1">
	<tr><th>人员代码</th><th>姓名</th><th>状态</th><th>操作</th></tr>
	<s:iterator value="userList">
	<tr>
		<td><a href="<%=ctx%>/peopleDetail_getPeopleDetail.action?userNo=<s:property value='peopleCode'/>"><s:property value="peopleCode"/></a></td>
		<td><s:property value="peopleName"/></td>
		<td><s:property value="peopleState"/></td>
		<td>
			<a href="<%=ctx%>/editPeople_initEditPeople.action?initUserId=<s:property value='sid'/>">编辑</a>
			<form action="<%=ctx%>/editPeople_resetPwd.action" method="post" style="display:inline">
				<input type="hidden" name="userNo" value="<s:property value='sid'/>"/><input type="submit" value="重置密码"/>
			</form>
			<form action="<%=ctx%>/editPeople_startUsingPeople.action" method="post" style="display:inline">
				<input type="hidden" name="peopleInfo.sid" value="<s:property value='sid'/>"/><input type="submit" value="启用"/>
			</form>
			<form action="<%=ctx%>/editPeople_disusePeople.action" method="post" style="display:inline">
				<input type="hidden" name="peopleInfo.sid" value="<s:property value='sid'/>"/><input type="submit" value="停用"/>
			</form>
			<form action="<%=ctx%>/deletePeopleInfo_deletePeople.action" method="post" style="display:inline">
				<input type="hidden" name="sid" value="<s:property value='sid'/>"/><input type="submit" value="删除"/>
			</form>
		</td>
	</tr>
	</s:iterator>
</table>
<p>
	<a href="<%=ctx%>/approvePeople_initApprovePage.action">待审批人员</a>
	<a href="<%=ctx%>/approvePeople_initReturnPage.action">退回修改的人员</a>
	<a href="<%=ctx%>/approvePeople_initRejectPage.action">审批拒绝的人员</a>
</p>
</body>
</html>
