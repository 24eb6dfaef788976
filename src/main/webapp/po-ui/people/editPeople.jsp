<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<% String ctx = request.getContextPath(); %>
<html>
<head><title>编辑人员</title></head>
<body>
<h3>编辑人员:<s:property value="peopleInfo.peopleName"/>(<s:property value="peopleInfo.peopleCode"/>)</h3>
<%-- 保存结果为文本:1成功,其它为错误信息 --%>
<%-- 勾选的岗位以逗号连接放入userRoleGroups --%>
<form action="<%=ctx%>/editPeople_editPeople.action" method="post" onsubmit="var v=[],b=this.querySelectorAll('input[name=groupBox]:checked,input[name=groupKept]');for(var i=0;i<b.length;i++)v.push(b[i].value);this.userRoleGroups.value=v.join(',');">
	<input type="hidden" name="userRoleGroups"/>
	<input type="hidden" name="peopleInfo.sid" value="<s:property value='peopleInfo.sid'/>"/>
	<p>人员代码: <input type="text" name="peopleInfo.peopleCode" value="<s:property value='peopleInfo.peopleCode'/>"/></p>
	<p>姓名: <input type="text" name="peopleInfo.peopleName" value="<s:property value='peopleInfo.peopleName'/>"/></p>
	<p>性别(0男,1女): <input type="text" name="peopleInfo.peopleGender" value="<s:property value='peopleInfo.peopleGender'/>"/></p>
	<p>身份证号: <input type="text" name="peopleInfo.peopleIdCard" value="<s:property value='peopleInfo.peopleIdCard'/>"/></p>
	<p>人员类型(0一般,1管理): <input type="text" name="peopleInfo.peopleType" value="<s:property value='peopleInfo.peopleType'/>"/></p>
	<p>主管级别(0非主管,3主管): <input type="text" name="peopleInfo.peopleLevel" value="<s:property value='peopleInfo.peopleLevel'/>"/></p>
	<p>电话: <input type="text" name="peopleInfo.phone" value="<s:property value='peopleInfo.phone'/>"/></p>
	<p>邮箱: <input type="text" name="peopleInfo.email" value="<s:property value='peopleInfo.email'/>"/></p>
	<p>备注: <input type="text" name="peopleInfo.memo" value="<s:property value='peopleInfo.memo'/>"/></p>
	<p>所属机构号: <input type="text" name="orgNo" value="<s:property value='orgNo'/>"/></p>
	<p>岗位:
	<s:iterator value="roleGroupList">
		<s:if test="excludeGroupMap[sid]">
			<s:property value="roleGroupName"/>(不可修改)
			<s:if test="peopleRoleGroupList.{sid}.contains(sid)"><input type="hidden" name="groupKept" value="<s:property value='sid'/>"/></s:if>
		</s:if>
		<s:else>
			<label><input type="checkbox" name="groupBox" value="<s:property value='sid'/>" <s:if test="peopleRoleGroupList.{sid}.contains(sid)">checked="checked"</s:if>/><s:property value="roleGroupName"/></label>
		</s:else>
	</s:iterator>
	</p>
	<p><input type="submit" value="保存"/></p>
</form>

<h4>修改密码</h4>
<form action="<%=ctx%>/editPeople_updatePwd.action" method="post">
	<input type="hidden" name="userNo" value="<s:property value='peopleInfo.sid'/>"/>
	<p>当前密码: <input type="password" name="currPwd"/></p>
	<p>新密码: <input type="password" name="newPwd"/></p>
	<p>确认新密码: <input type="password" name="confirmPwd"/></p>
	<p><input type="submit" value="修改密码"/></p>
</form>
<form action="<%=ctx%>/editPeople_resetPwd.action" method="post">
	<input type="hidden" name="userNo" value="<s:property value='peopleInfo.sid'/>"/><input type="submit" value="重置密码"/>
</form>
<form action="<%=ctx%>/editPeople_startUsingPeople.action" method="post">
	<input type="hidden" name="peopleInfo.sid" value="<s:property value='peopleInfo.sid'/>"/><input type="submit" value="启用"/>
</form>
<form action="<%=ctx%>/editPeople_disusePeople.action" method="post">
	<input type="hidden" name="peopleInfo.sid" value="<s:property value='peopleInfo.sid'/>"/><input type="submit" value="停用"/>
</form>
</body>
</html>
