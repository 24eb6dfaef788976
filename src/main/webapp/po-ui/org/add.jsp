<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<%-- 新增机构(initAddOrganize_toAdd):提交到addOrganize_addOrganize,返回"1"为成功,否则为错误信息 --%>
<html>
<head><title>新增机构</title></head>
<body>
<h3>新增机构</h3>
<p>选中的上级机构: <s:property value="selectedParentOrg.orgName"/>(<s:property value="parentCode"/>)</p>
<form action="<%=request.getContextPath()%>/addOrganize_addOrganize.action" method="post">
	<input type="hidden" name="orgInfo.sid" value="<s:property value="sid"/>"/>
	<p>机构名称: <input type="text" name="orgInfo.orgName"/></p>
	<p>机构代码: <input type="text" name="orgInfo.orgNo"/></p>
	<p>机构类型:
		<select name="orgInfo.orgType">
			<s:iterator value="initTypeList">
			<option value="<s:property value="sid"/>" <s:if test="sid == orgType">selected="selected"</s:if>><s:property value="orgTypeName"/></option>
			</s:iterator>
		</select>
		(<a href="<%=request.getContextPath()%>/setParentOrg_getParent.action?typeId=<s:property value="orgType"/>">该类型可选的上级机构</a>)
	</p>
	<p>上级机构:
		<select name="orgInfo.parentOrg">
			<s:iterator value="parentOrgList">
			<option value="<s:property value="orgNo"/>" <s:if test="orgNo == parentCode">selected="selected"</s:if>><s:property value="orgName"/>(<s:property value="orgNo"/>)</option>
			</s:iterator>
		</select>
	</p>
	<p>管理类型: <select name="orgInfo.manageType"><option value="1">1</option><option value="0">0</option></select></p>
	<p>管理机构: <select name="orgInfo.manageOrgFlag"><option value="true">是</option><option value="false">否</option></select>
	   营业机构: <select name="orgInfo.bizOrgFlag"><option value="true">是</option><option value="false" selected="selected">否</option></select></p>
	<p>省市代码: <input type="text" name="orgInfo.orgProvince"/></p>
	<p>所属区域(区域sid): <input type="text" name="orgInfo.orgArea"/></p>
	<p>备注: <input type="text" name="orgInfo.memo"/></p>
	<p>复核人员代码: <input type="text" name="authUserCode"/></p>
	<p><input type="submit" value="新增"/></p>
</form>
<p><a href="<%=request.getContextPath()%>/po-ui/index.jsp">返回</a></p>
</body>
</html>
