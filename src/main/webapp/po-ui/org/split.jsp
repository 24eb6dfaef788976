<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<%-- 机构拆分(initSplitOrg_toSplit):把本机构的人员并入一个兄弟机构并删除本机构,提交到splitOrg_doSplit,返回"0"为成功 --%>
<html>
<head><title>机构拆分</title></head>
<body>
<h3>机构拆分</h3>
<p>机构: <s:property value="organizeInfo.orgName"/>(<s:property value="organizeInfo.orgNo"/>)</p>
<p>冻结的兄弟机构数: <s:property value="congOrgs"/>, 上级机构有效人员数: <s:property value="peopleCount"/></p>
<form action="<%=request.getContextPath()%>/splitOrg_doSplit.action" method="post">
	<input type="hidden" name="currOrgNo" value="<s:property value="organizeInfo.orgNo"/>"/>
	<p>并入机构:
		<select name="mergerOrgNo">
			<s:iterator value="currOrgs">
			<option value="<s:property value="orgNo"/>"><s:property value="orgName"/>(<s:property value="orgNo"/>)</option>
			</s:iterator>
		</select>
	</p>
	<p><input type="submit" value="拆分"/></p>
</form>
<p><a href="<%=request.getContextPath()%>/po-ui/index.jsp">返回</a></p>
</body>
</html>
