<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<html>
<head><title>修改模块</title></head>
<body>
<h3>修改模块</h3>
<s:if test="modulerepeat != null && modulerepeat != ''"><p><s:property value="modulerepeat"/></p></s:if>
<%-- doUpdate按提交的对象整行写回:不可编辑的字段也随表单提交 --%>
<form action="<s:url action="moduleManager_doUpdate" namespace="/"/>" method="post">
	<input type="hidden" name="mi.sid" value="<s:property value="mi.sid"/>"/>
	<input type="hidden" name="mi.orderId" value="<s:property value="mi.orderId"/>"/>
	<input type="hidden" name="mi.moduleLevel" value="<s:property value="mi.moduleLevel"/>"/>
	<input type="hidden" name="mi.entrypoint_type" value="<s:property value="mi.entrypoint_type"/>"/>
	<p>上级模块:
	<s:if test="mi.parentModuleInfo != null">
		<s:if test="parentList != null">
			<select name="mi.parentModuleInfo.sid">
			<s:iterator value="parentList">
				<option value="<s:property value="sid"/>"><s:property value="showname"/></option>
			</s:iterator>
			</select>
		</s:if>
		<s:else>
			<s:property value="mi.parentModuleInfo.sid"/>
			<input type="hidden" name="mi.parentModuleInfo.sid" value="<s:property value="mi.parentModuleInfo.sid"/>"/>
		</s:else>
	</s:if>
	<s:else>(根模块)</s:else>
	</p>
	<p>模块名称: <s:textfield name="mi.name" theme="simple"/></p>
	<p>显示名称: <s:textfield name="mi.showname" theme="simple"/></p>
	<p>入口地址(至多128位): <s:textfield name="mi.entrypoint_url" theme="simple" size="80"/></p>
	<p>热键: <s:textfield name="mi.hotkeystr" theme="simple"/></p>
	<p>标签: <s:textfield name="mi.tag" theme="simple"/></p>
	<p>状态:
		<select name="mi.state">
			<option value="1" <s:if test="mi.state == 1">selected="selected"</s:if>>起用</option>
			<option value="0" <s:if test="mi.state == 0">selected="selected"</s:if>>禁用</option>
			<option value="2" <s:if test="mi.state == 2">selected="selected"</s:if>>开发</option>
		</select>
	</p>
	<p>显示类型:
		<input type="checkbox" name="showTypes" value="navigation" <s:if test="mi.isNavigation == 1">checked="checked"</s:if>/>导航
		<input type="checkbox" name="showTypes" value="taskview" <s:if test="mi.isTaskView == 1">checked="checked"</s:if>/>任务视图
	</p>
	<p><input type="submit" value="保存"/></p>
</form>
<p>
	<a href="<s:url action="moduleManager_getModuleDetail" namespace="/"><s:param name="miSid" value="mi.sid"/></s:url>">返回详情</a>
	<a href="<%=request.getContextPath()%>/mm-ui/moduleManager.jsp">返回模块树</a>
</p>
</body>
</html>
