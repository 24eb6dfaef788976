<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<html>
<head><title>修改密码</title></head>
<body>
<h3>修改密码</h3>
<form action="<%=request.getContextPath()%>/editPeople_updatePwd.action" method="post">
	<p>原密码: <input type="password" name="currPwd"/></p>
	<p>新密码: <input type="password" name="newPwd"/></p>
	<p>确认新密码: <input type="password" name="confirmPwd"/></p>
	<p><input type="submit" value="修改"/></p>
</form>
</body>
</html>
