<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<%-- 修改机构(editOrganize_editInit):提交到editOrganize_doEdit,返回"1"为成功,否则为错误信息 --%>
<html>
<head><title>修改机构</title></head>
<body>
<h3>修改机构</h3>
<form action="<%=request.getContextPath()%>/editOrganize_doEdit.action" method="post">
	<input type="hidden" name="sid" value="<s:property value="orgInfo.sid"/>"/>
	<input type="hidden" name="orgInfo.sid" value="<s:property value="orgInfo.sid"/>"/>
	<input type="hidden" name="orgInfo.parentOrg" value="<s:property value="orgInfo.parentOrg"/>"/>
	<p>机构名称: <input type="text" name="orgInfo.orgName" value="<s:property value="orgInfo.orgName"/>"/></p>
	<p>机构代码: <input type="text" name="orgInfo.orgNo" value="<s:property value="orgInfo.orgNo"/>"/></p>
	<p>机构类型:
		<s:if test="enableEditOrgTypeFlag">
		<select name="orgInfo.orgType">
			<s:iterator value="initTypeList">
			<option value="<s:property value="sid"/>" <s:if test="sid == orgInfo.orgType">selected="selected"</s:if>><s:property value="orgTypeName"/></option>
			</s:iterator>
		</select>
		</s:if>
		<s:else>
		<input type="hidden" name="orgInfo.orgType" value="<s:property value="orgInfo.orgType"/>"/>
		<s:iterator value="initTypeList"><s:if test="sid == orgInfo.orgType"><s:property value="orgTypeName"/></s:if></s:iterator>
		(不允许修改)
		</s:else>
	</p>
	<p>上级机构代码: <input type="text" name="parentOrgNo" value="<s:property value="parentOrgNo"/>"/>
		(当前: <s:property value="parentOrgInfo.orgName"/>)</p>
	<p>管理类型: <input type="text" name="orgInfo.manageType" value="<s:property value="orgInfo.manageType"/>" size="2"/></p>
	<p>管理机构: <select name="orgInfo.manageOrgFlag"><option value="true">是</option><option value="false" <s:if test="!orgInfo.manageOrgFlag">selected="selected"</s:if>>否</option></select>
	   营业机构: <select name="orgInfo.bizOrgFlag"><option value="true">是</option><option value="false" <s:if test="!orgInfo.bizOrgFlag">selected="selected"</s:if>>否</option></select></p>
	<p>省市代码: <input type="text" name="orgInfo.orgProvince" value="<s:property value="orgInfo.orgProvince"/>"/></p>
	<p>所属区域(区域sid): <input type="text" name="orgInfo.orgArea" value="<s:property value="orgInfo.orgArea"/>"/>
		<s:if test="area != null"><s:property value="area.areaName"/>(<s:property value="area.areaCode"/>)</s:if></p>
	<p>复核人员代码: <input type="text" name="authUserCode"/></p>
	<p><input type="submit" value="保存"/></p>
</form>
<p><a href="<%=request.getContextPath()%>/po-ui/index.jsp">返回</a></p>
</body>
</html>
