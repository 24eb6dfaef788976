<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<html>
<head><title>登录</title>
<script type="text/javascript" src="<%=request.getContextPath()%>/dk-ui/dk.js"></script>
<script type="text/javascript">
	// 登录前的检查:normal直接登录,warnning经确认后登录,其余只显示原因
	function checkLogin(form) {
		dkPost("<%=request.getContextPath()%>", "loginCheck.action", "", function (text) {
			var check = JSON.parse(text);
			if (check.loginRule == "normal" || (check.loginRule == "warnning" && confirm(check.msg))) {
				form.submit();
			} else {
				document.getElementById("checkMsg").innerHTML = check.msg;
			}
		});
		return false;
	}
</script>
</head>
<body>
<h3>登录</h3>
<% if (request.getParameter("error") != null && session.getAttribute("SPRING_SECURITY_LAST_EXCEPTION") != null) { %>
<p id="loginError"><s:property value="#session.SPRING_SECURITY_LAST_EXCEPTION.message"/></p>
<% } %>
<p id="checkMsg"></p>
<form action="<%=request.getContextPath()%>/j_spring_security_check" method="post" onsubmit="return checkLogin(this)">
	<p>用户代码: <input type="text" name="j_username"/></p>
	<p>密码: <input type="password" name="j_password"/></p>
	<p><input type="submit" value="登录"/></p>
</form>
</body>
</html>
