<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<html>
<head><title>模块详情</title></head>
<body>
<h3>模块详情</h3>
<s:if test="isrefreshTree == 'refresh'"><p>已保存.</p></s:if>
<s:if test="mi == null"><p>模块不存在.</p></s:if>
<s:else>
<table>
	<tr><td>模块标识</td><td><s:property value="mi.sid"/></td></tr>
	<tr><td>模块名称</td><td><s:property value="mi.name"/></td></tr>
	<tr><td>显示名称</td><td><s:property value="mi.showname"/></td></tr>
	<tr><td>入口地址</td><td><s:property value="mi.entrypoint_url"/></td></tr>
	<tr><td>入口类型</td><td><s:property value="mi.entrypoint_type"/></td></tr>
	<tr><td>热键</td><td><s:property value="mi.hotkeystr"/></td></tr>
	<tr><td>上级模块</td><td><s:property value="mi.parentModuleInfo.showname"/></td></tr>
	<tr><td>模块层次</td><td><s:property value="mi.moduleLevel"/></td></tr>
	<tr><td>显示顺序</td><td><s:property value="mi.orderId"/></td></tr>
	<tr><td>状态</td><td><s:if test="mi.state == 1">起用</s:if><s:elseif test="mi.state == 0">禁用</s:elseif><s:elseif test="mi.state == 2">开发</s:elseif><s:elseif test="mi.state == -1">已删除</s:elseif></td></tr>
	<tr><td>显示于导航</td><td><s:if test="mi.isNavigation == 1">是</s:if><s:else>否</s:else></td></tr>
	<tr><td>显示于任务视图</td><td><s:if test="mi.isTaskView == 1">是</s:if><s:else>否</s:else></td></tr>
	<tr><td>标签</td><td><s:property value="mi.tag"/></td></tr>
</table>
<p>
	<a href="<s:url action="moduleManager_initUpdate" namespace="/"><s:param name="miSid" value="mi.sid"/></s:url>">修改</a>
	<a href="<s:url action="moduleManager_InitAdd" namespace="/"><s:param name="miSid" value="mi.sid"/></s:url>">新增下级模块</a>
</p>
<s:if test="mi.parentModuleInfo != null">
<form action="<s:url action="moduleManager_doDelete" namespace="/"/>" method="post">
	<input type="hidden" name="reIds" value="<s:property value="mi.sid"/>"/>
	<input type="submit" value="删除"/>
</form>
</s:if>
</s:else>
<p><a href="<%=request.getContextPath()%>/mm-ui/moduleManager.jsp">返回模块树</a></p>
</body>
</html>
