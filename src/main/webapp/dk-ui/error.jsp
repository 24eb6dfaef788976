<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<html>
<head><title>错误</title></head>
<body>
<p id="error">无法进入桌面:获取人员权限或初始化桌面时出错,请重新<a href="<%=request.getContextPath()%>/login.jsp">登录</a>.</p>
</body>
</html>
