<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<%-- 提交的值不能转换时(input) --%>
<html>
<head><title>输入有误</title></head>
<body>
<h3>输入有误</h3>
<s:fielderror/>
<s:actionerror/>
<p><a href="<%=request.getContextPath()%>/po-ui/index.jsp">返回</a></p>
</body>
</html>
