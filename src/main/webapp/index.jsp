<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<html>
<head><title>windforce</title></head>
<body>
<p>windforce</p>
</body>
</html>
