<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<% String ctx = request.getContextPath(); %>
<html>
<head><title>审批退回的人员修改</title></head>
<body>
<h3>审批退回的人员修改:<s:property value="peopleInfo.peopleName"/>(<s:property value="peopleInfo.peopleCode"/>)</h3>
<%-- 保存结果为JSON:status 0000成功,ajaxData为信息;保存后重新待审批 --%>
<%-- 勾选的岗位以逗号连接放入userRoleGroups --%>
<form action="<%=ctx%>/approvePeople_saveEditPeople.action" method="post" onsubmit="var v=[],b=this.querySelectorAll('input[name=groupBox]:checked,input[name=groupKept]');for(var i=0;i<b.length;i++)v.push(b[i].value);this.userRoleGroups.value=v.join(',');">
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

</body>
</html>
