<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<html>
<head><title>人员详情</title></head>
<body>
<h3>人员详情</h3>
<table border="1">
	<s:if test="peopleInfoView.peopleCode"><tr><th>人员代码</th><td><s:property value="peopleInfo.peopleCode"/></td></tr></s:if>
	<s:if test="peopleInfoView.peopleName"><tr><th>姓名</th><td><s:property value="peopleInfo.peopleName"/></td></tr></s:if>
	<s:if test="peopleInfoView.peopleGender"><tr><th>性别</th><td><s:property value="peopleInfo.peopleGenderInfo"/></td></tr></s:if>
	<s:if test="peopleInfoView.organizeInfo"><tr><th>机构号</th><td><s:property value="organizeInfo.orgNo"/></td></tr></s:if>
	<s:if test="peopleInfoView.organizeName"><tr><th>机构名称</th><td><s:property value="organizeInfo.orgName"/></td></tr></s:if>
	<s:if test="peopleInfoView.peopleState"><tr><th>状态</th><td><s:property value="peopleInfo.peopleState"/></td></tr></s:if>
	<tr><th>身份证号</th><td><s:property value="peopleInfo.peopleIdCard"/></td></tr>
	<tr><th>电话</th><td><s:property value="peopleInfo.phone"/></td></tr>
	<tr><th>邮箱</th><td><s:property value="peopleInfo.email"/></td></tr>
	<tr><th>备注</th><td><s:property value="peopleInfo.memo"/></td></tr>
	<s:if test="peopleInfoView.roleGroupInfos"><tr><th>岗位</th><td><s:iterator value="peopleRoleGroupList"><s:property value="roleGroupName"/> </s:iterator></td></tr></s:if>
</table>
</body>
</html>
