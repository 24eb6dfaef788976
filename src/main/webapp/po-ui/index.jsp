<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<%-- 机构人员管理首页(模块入口,也是organize_showOrgnizeIndexPage的orgIndexPage):先把有效机构、机构类型放入会话(initAddOrganize) --%>
<s:action name="initAddOrganize_initAddOrganize" namespace="/"/>
<html>
<head><title>机构人员管理</title></head>
<body>
<h3>机构人员管理</h3>
<p>
	<a href="<%=request.getContextPath()%>/organizeList_getOrganizeList.action">机构树(JSON)</a> |
	<a href="<%=request.getContextPath()%>/peopleAndOrgMigrate_initOrgMergePage.action">机构撤并</a> |
	<a href="<%=request.getContextPath()%>/peopleAndOrgMigrate_initOrgMigratePage.action">机构迁移</a> |
	<a href="<%=request.getContextPath()%>/peopleAndOrgMigrate_initPersonMigratePage.action">人员调动</a> |
	<a href="<%=request.getContextPath()%>/orgAndPeopleFileImport_initImportOrgPage.action">导入机构</a> |
	<a href="<%=request.getContextPath()%>/orgAndPeopleFileImport_initImportPeoplePage.action">导入人员</a> |
	<a href="<%=request.getContextPath()%>/approvePeople_initApprovePage.action">人员审批</a> |
	<a href="<%=request.getContextPath()%>/po-ui/area.jsp">区域管理</a>
</p>

<form action="<%=request.getContextPath()%>/organizeList_searchOrgList.action" method="get">
	按名称查找机构(JSON): <input type="text" name="completeWords"/> <input type="submit" value="查找"/>
</form>
<form action="<%=request.getContextPath()%>/userAutoSearch_search.action" method="get">
	按姓名查找人员: <input type="text" name="searchKey"/> <input type="submit" value="查找"/>
</form>

<h4>机构</h4>
<table border="1">
	<tr><th>机构代码</th><th>机构名称</th><th>机构级别</th><th>机构路径</th><th>操作</th></tr>
	<s:iterator value="#session.parentOrgList">
	<tr>
		<td><s:property value="orgNo"/></td>
		<td><s:property value="orgName"/></td>
		<td><s:property value="orgLevel"/></td>
		<td><s:property value="orgPath"/></td>
		<td>
			<a href="<%=request.getContextPath()%>/initAddOrganize_toAdd.action?selectedParentOrgId=<s:property value="sid"/>">新增下级机构</a>
			(<a href="<%=request.getContextPath()%>/initAddOrganize_addFlag.action?sid=<s:property value="sid"/>&amp;requestType=1">可否</a>)
			<s:if test="parentOrg != null">
			<a href="<%=request.getContextPath()%>/editOrganize_editInit.action?sid=<s:property value="sid"/>">修改</a>
			(<a href="<%=request.getContextPath()%>/editOrganize_checkEitAuth.action?orgInfo.sid=<s:property value="sid"/>">可否</a>)
			</s:if>
			<a href="<%=request.getContextPath()%>/initSplitOrg_toSplit.action?orgNo=<s:property value="orgNo"/>">拆分</a>
			(<a href="<%=request.getContextPath()%>/initSplitOrg_splitFlag.action?orgNo=<s:property value="orgNo"/>">可否</a>)
			<a href="<%=request.getContextPath()%>/organizeList_initRoleGroupInOrg.action?orgId=<s:property value="orgNo"/>">岗位</a>
			<a href="<%=request.getContextPath()%>/organizeList_exportAllPeople.action?orgId=<s:property value="sid"/>">导出人员</a>
			<a href="<%=request.getContextPath()%>/userManager_initUserList.action?orgId=<s:property value="sid"/>">人员</a>
			<a href="<%=request.getContextPath()%>/addPeopleInit_addPeopleInit.action?orgSid=<s:property value="sid"/>">新增人员</a>
			(<a href="<%=request.getContextPath()%>/deleteOrganize_checkDeleteAuth.action?sid=<s:property value="sid"/>">可否删除</a>)
			<form action="<%=request.getContextPath()%>/deleteOrganize_deleteOrganize.action" method="post" style="display:inline">
				<input type="hidden" name="sid" value="<s:property value="sid"/>"/>
				复核人员代码: <input type="text" name="authUserCode" size="6"/>
				<input type="submit" value="删除"/>
			</form>
		</td>
	</tr>
	</s:iterator>
</table>

<h4>对外机构查询(JSON)</h4>
<form action="<%=request.getContextPath()%>/extOrganization_findAllOrganization.action" method="get">
	<input type="submit" value="全部机构"/>
</form>
<form action="<%=request.getContextPath()%>/extOrganization_findOrganizationByOrganizationSid.action" method="get">
	机构sid: <input type="text" name="sid"/> <input type="submit" value="机构"/>
</form>
<form action="<%=request.getContextPath()%>/extOrganization_findParentOrganizationByOrganizationSid.action" method="get">
	机构sid: <input type="text" name="sid"/> <input type="submit" value="上级机构"/>
</form>
<form action="<%=request.getContextPath()%>/extOrganization_findChildOrganizationByOrganizationSid.action" method="get">
	机构sid: <input type="text" name="sid"/> <input type="submit" value="直接下级机构"/>
</form>
<form action="<%=request.getContextPath()%>/extOrganization_findAllChildOrganization.action" method="get">
	机构sid: <input type="text" name="sid"/> 含本机构(1): <input type="text" name="result" size="2"/> <input type="submit" value="全部下级机构"/>
</form>
<form action="<%=request.getContextPath()%>/extOrganization_findAllParentOrganization.action" method="get">
	机构sid: <input type="text" name="sid"/> 含本机构(1): <input type="text" name="result" size="2"/> <input type="submit" value="全部上级机构"/>
</form>
<form action="<%=request.getContextPath()%>/extOrganization_childOrganizationsList.action" method="get">
	<input type="hidden" name="sysId" value="OrganizeInfo"/>
	机构sid: <input type="text" name="queryBean.params['organizationSid']"/> 页号: <input type="text" name="queryBean.pageNo" value="1" size="3"/>
	<input type="submit" value="本机构及全部下级机构(分页)"/>
</form>
<form action="<%=request.getContextPath()%>/extOrganization_queryDirectChildOrganizationsList.action" method="get">
	<input type="hidden" name="sysId" value="OrganizeInfo"/>
	机构sid: <input type="text" name="queryBean.params['organizationSid']"/> 页号: <input type="text" name="queryBean.pageNo" value="1" size="3"/>
	<input type="submit" value="本机构及直接下级机构(分页)"/>
</form>
<form action="<%=request.getContextPath()%>/extOrganization_organizationsListByOrganizationSids.action" method="get">
	<input type="hidden" name="sysId" value="OrganizeInfo"/>
	机构sid(逗号分隔): <input type="text" name="queryBean.params['organizationSids']"/>
	<input type="submit" value="指定机构(分页)"/>
</form>
<form action="<%=request.getContextPath()%>/extOrganization_queryOrgTypeForLevel.action" method="get">
	<input type="submit" value="机构类型"/>
</form>
<form action="<%=request.getContextPath()%>/extOrganization_findOrganizationTypeByOrganizationTypeSid.action" method="get">
	机构类型sid: <input type="text" name="organizationTypeSid"/> <input type="submit" value="机构类型"/>
</form>
</body>
</html>
