<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<%-- 简单业务日志 (simpleLog_initPage.action);查询、统计提交到返回JSON的simpleLog_*.action,导出返回Excel文件 --%>
<html>
<head><title>业务日志</title></head>
<body>
<h3>业务日志</h3>

<h4>操作类型</h4>
<table border="1">
	<tr><th>代码</th><th>名称</th></tr>
	<s:iterator value="options.operateType.keySet()" var="code">
		<tr><td><s:property/></td><td><s:property value="options.operateType[#code]"/></td></tr>
	</s:iterator>
</table>

<p>条件写法: {like:{属性:值},=:{属性:值}},如 {like:{memo:1},=:{operateType:1}};加 his:historical(放在=中)查历史日志.
排序写法: {属性:asc或desc}. 列表头写法: {属性:列名}.
属性: sysId, bizId, operateDate, operateTime, operateType, operatorCode, operatorOrgNo, accNo, credit, memo, logId</p>

<h4>查询</h4>
<form action="<%=request.getContextPath()%>/simpleLog_queryData.action" method="post">
	<p>子系统: <input type="text" name="sysId" value="XT01"/>
	条件: <input type="text" name="requirementsText" size="50" value="{like:{memo:},=:{operateType:}}"/>
	排序: <input type="text" name="serachOrderText" value="{logId:desc}"/>
	页号: <input type="text" name="currentPage" value="1" size="4"/>
	每页条数: <input type="text" name="rownum" value="20" size="4"/>
	<input type="submit" value="查询"/></p>
</form>

<h4>操作类型为0的记录数</h4>
<form action="<%=request.getContextPath()%>/simpleLog_findOperateRows.action" method="post">
	<p>子系统: <input type="text" name="sysId" value="XT01"/>
	条件(只看his): <input type="text" name="requirementsText" value="{=:{his:}}"/>
	<input type="submit" value="统计"/></p>
</form>

<h4>导出Excel</h4>
<form action="<%=request.getContextPath()%>/simpleLog_exportData.action" method="post">
	<p>子系统: <input type="text" name="sysId" value="XT01"/>
	条件: <input type="text" name="requirementsText" size="50" value="{like:{memo:},=:{operateType:}}"/>
	排序: <input type="text" name="serachOrderText" value="{logId:desc}"/></p>
	<p>文件名: <input type="text" name="exportname" value="业务日志"/>
	列表头: <input type="text" name="tableHeadText" size="80" value="{operateDate:操作日期,operateTime:操作时间,operateType:操作类型,operatorCode:操作员,memo:备注}"/>
	<input type="submit" value="导出"/></p>
</form>

<p><a href="<%=request.getContextPath()%>/bizlog-ui/index.jsp">其它日志</a></p>
</body>
</html>
