<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<%-- 岗位列表(allRoleGroupList);明细从这张列表中取;删除的回答是一行文字 --%>
<table border="1">
	<tr><th>岗位名称</th><th>备注</th><th>排序号</th><th>操作</th></tr>
	<s:iterator value="allRoleGroupList">
	<tr>
		<td><a href="${pageContext.request.contextPath}/rolegroup_toDetail.action?detailSid=<s:property value="sid"/>"><s:property value="roleGroupName"/></a></td>
		<td><s:property value="memo"/></td>
		<td><s:property value="orderId"/></td>
		<td>
			<a href="${pageContext.request.contextPath}/rolegroup_initUpdate.action?editId=<s:property value="sid"/>">修改</a>
			<a href="${pageContext.request.contextPath}/rolegroup_delRoles.action?delIds=<s:property value="sid"/>">删除</a>
		</td>
	</tr>
	</s:iterator>
</table>
<p><a href="${pageContext.request.contextPath}/rolegroup_initRoleGroup.action">岗位管理</a></p>
