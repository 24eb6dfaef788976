<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<html>
<head><title>桌面</title>
<script type="text/javascript" src="<%=request.getContextPath()%>/dk-ui/dk.js"></script>
<script type="text/javascript">
	var ctx = "<%=request.getContextPath()%>";
	function byId(id) { return document.getElementById(id); }
	// 导航一级菜单的li以入口地址为id:点击时在工作区打开
	function initFrame(name) { byId("frameName").innerHTML = name; }
	function openMenu(li) { document.getElementsByName("workFrame")[0].src = li.id; initFrame(li.getAttribute("name")); }
	function bindMenus() {
		var lis = byId("navigation").getElementsByTagName("li");
		for (var i = 0; i < lis.length; i++) {
			if (lis[i].className == "firstMenu") { lis[i].onclick = function () { openMenu(this); }; }
		}
	}
	// 模块查找:按热键取导航和任务视图(热键为空时为全部,任务视图带各节点的任务数)
	function searchMenus() {
		dkPost(ctx, "leftMenuSearch.action", "hostKey=" + encodeURIComponent(byId("hostKey").value), function (text) {
			var menus = JSON.parse(text);
			byId("navigation").innerHTML = menus.navigation;
			byId("taskView").innerHTML = menus.taskView;
			bindMenus();
		});
	}
	// 锁屏:隐藏工作区,凭当前用户的密码解锁
	function lockScreen() {
		dkPost(ctx, "login_getPreUser.action", "", function (user) {
			byId("lockUser").innerHTML = user;
			byId("lockPwd").value = "";
			byId("lockMsg").innerHTML = "";
			byId("work").style.display = "none";
			byId("lock").style.display = "";
		});
	}
	function unlockScreen() {
		dkPost(ctx, "login_checkPassword.action", "password=" + encodeURIComponent(byId("lockPwd").value), function (result) {
			if (result == "true") {
				byId("lock").style.display = "none";
				byId("work").style.display = "";
			} else {
				byId("lockMsg").innerHTML = "密码错误";
			}
		});
	}
	// 退出前的检查:agree直接退出,warn经确认后退出,refuse只显示原因
	function logout(link) {
		dkPost(ctx, "logoutCheck.action", "", function (text) {
			var check = JSON.parse(text);
			if (check.logoutRule == "agree") {
				location.href = link.href;
			} else if (check.logoutRule == "warn") {
				if (confirm(check.msg)) { location.href = link.href; }
			} else {
				alert(check.msg);
			}
		});
		return false;
	}
	// 工作时间外登录:本机构有登录授权权限的人员授权后打开桌面
	function authorize() {
		dkPost(ctx, "login_authorize.action", "username=" + encodeURIComponent(byId("authUser").value)
				+ "&password=" + encodeURIComponent(byId("authPwd").value), function (result) {
			if (result == "true") {
				byId("authorization").style.display = "none";
				byId("work").style.display = "";
			} else {
				byId("authMsg").innerHTML = result;
			}
		});
	}
	window.onload = function () { bindMenus(); searchMenus(); };
</script>
</head>
<body>
<p>
	<s:property value="peopleInfo.peopleName"/>(<s:property value="peopleInfo.peopleCode"/>)
	<s:property value="peopleInfo.orgName"/>
	<s:if test="needChangePassword == \"1\"">您使用的是默认密码,请修改密码.</s:if>
	<s:property value="peopleInfo.loginInfo"/>
	<a href="pwdMdf.action" target="workFrame" onclick="initFrame('修改密码')">修改密码</a>
	<a href="javascript:lockScreen()">锁屏</a>
	<a href="<%=request.getContextPath()%>/j_spring_security_logout" onclick="return logout(this)">退出</a>
</p>
<div id="lock" style="display:none">
	<h4>屏幕已锁定</h4>
	<p>用户: <span id="lockUser"></span> 密码: <input type="password" id="lockPwd"/>
		<input type="button" value="解锁" onclick="unlockScreen()"/> <span id="lockMsg"></span></p>
</div>
<s:set var="needAuthorization" value="#session.XPEOPLEINFO.needAuthorization"/>
<s:if test="#needAuthorization">
<div id="authorization">
	<h4>现在不在本机构的工作时间内,须由本机构有登录授权权限的人员授权</h4>
	<p>授权人员代码: <input type="text" id="authUser"/> 密码: <input type="password" id="authPwd"/>
		<input type="button" value="授权" onclick="authorize()"/> <span id="authMsg"></span></p>
</div>
</s:if>
<div id="work"<s:if test="#needAuthorization"> style="display:none"</s:if>>
<p>模块查找(热键): <input type="text" id="hostKey"/> <input type="button" value="查找" onclick="searchMenus()"/></p>
<h4>导航</h4>
<ul id="navigation"><s:property value="idesktopObject[0].navigation" escape="false"/></ul>
<h4>任务视图</h4>
<ul id="taskView"><s:property value="idesktopObject[0].taskView" escape="false"/></ul>
<h4 id="frameName"></h4>
<iframe name="workFrame" width="100%" height="600"></iframe>
</div>
</body>
</html>
