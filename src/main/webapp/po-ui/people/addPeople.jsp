<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<% String ctx = request.getContextPath(); %>
<html>
<head><title>新增人员</title></head>
<body>
<h3>新增人员:<s:property value="currOrganizeInfo.orgName"/>(<s:property value="currOrganizeInfo.orgNo"/>)</h3>
<%-- 保存结果为文本:1成功,2失败,其它为错误信息 --%>
<%-- 勾选的岗位以逗号连接放入userRoleGroups --%>
<form action="<%=ctx%>/addPeopleDo_addPeople.action" method="post" onsubmit="var v=[],b=this.querySelectorAll('input[name=groupBox]:checked,input[name=groupKept]');for(var i=0;i<b.length;i++)v.push(b[i].value);this.userRoleGroups.value=v.join(',');">
	<input type="hidden" name="userRoleGroups"/>
	<input type="hidden" name="orgNo" value="<s:property value='currOrganizeInfo.orgNo'/>"/>
	<p>人员代码: <input type="text" name="peopleInfo.peopleCode"/></p>
	<p>姓名: <input type="text" name="peopleInfo.peopleName"/></p>
	<p>性别: <select name="peopleInfo.peopleGender"><option value="0">男</option><option value="1">女</option></select></p>
	<p>身份证号: <input type="text" name="peopleInfo.peopleIdCard"/></p>
	<p>人员类型: <select name="peopleInfo.peopleType"><option value="0">一般用户</option><option value="1">管理用户</option></select></p>
	<p>主管级别: <select name="peopleInfo.peopleLevel"><option value="0">非主管</option><option value="3">主管</option></select></p>
	<p>电话: <input type="text" name="peopleInfo.phone"/></p>
	<p>邮箱: <input type="text" name="peopleInfo.email"/></p>
	<p>备注: <input type="text" name="peopleInfo.memo"/></p>
	<p>岗位:
	<s:iterator value="roleGroupList">
		<s:if test="excludeGroupMap[sid]"><s:property value="roleGroupName"/>(不可分配)</s:if>
		<s:else><label><input type="checkbox" name="groupBox" value="<s:property value='sid'/>"/><s:property value="roleGroupName"/></label></s:else>
	</s:iterator>
	</p>
	<p><input type="submit" value="保存"/></p>
</form>
</body>
</html>
