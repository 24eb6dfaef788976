<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<html>
<head><title>token</title></head>
<body>
<p>token: <span id="token"><%=org.apache.commons.lang.StringEscapeUtils.escapeHtml(request.getParameter("token"))%></span></p>
</body>
</html>
