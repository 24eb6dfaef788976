<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<html>
<head><title>桌面</title>
<script type="text/javascript">
	// 导航一级菜单的li以入口地址为id:点击时在工作区打开
	function initFrame(name) { document.getElementById("frameName").innerHTML = name; }
	function openMenu(li) { document.getElementsByName("workFrame")[0].src = li.id; initFrame(li.getAttribute("name")); }
	window.onload = function () {
		var lis = document.getElementsByTagName("li");
		for (var i = 0; i < lis.length; i++) {
			if (lis[i].className == "firstMenu") { lis[i].onclick = function () { openMenu(this); }; }
		}
	};
</script>
</head>
<body>
<p>
	<s:property value="peopleInfo.peopleName"/>(<s:property value="peopleInfo.peopleCode"/>)
	<s:property value="peopleInfo.orgName"/>
	<s:if test="needChangePassword == \"1\"">您使用的是默认密码,请<a href="pwdMdf.action">修改密码</a>.</s:if>
	<s:property value="peopleInfo.loginInfo"/>
	<a href="<%=request.getContextPath()%>/j_spring_security_logout">退出</a>
</p>
<h4>导航</h4>
<ul id="navigation"><s:property value="idesktopObject[0].navigation" escape="false"/></ul>
<h4>任务视图</h4>
<ul id="taskView"><s:property value="idesktopObject[0].taskView" escape="false"/></ul>
<h4 id="frameName"></h4>
<iframe name="workFrame" width="100%" height="600"></iframe>
</body>
</html>
