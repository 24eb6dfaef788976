<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<html>
<head><title>登录</title></head>
<body>
<h3>登录</h3>
<% if (request.getParameter("error") != null && session.getAttribute("SPRING_SECURITY_LAST_EXCEPTION") != null) { %>
<p id="loginError"><s:property value="#session.SPRING_SECURITY_LAST_EXCEPTION.message"/></p>
<% } %>
<form action="<%=request.getContextPath()%>/j_spring_security_check" method="post">
	<p>用户代码: <input type="text" name="j_username"/></p>
	<p>密码: <input type="password" name="j_password"/></p>
	<p><input type="submit" value="登录"/></p>
</form>
</body>
</html>
