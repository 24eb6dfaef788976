<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%-- 日志管理:各表单提交到返回JSON的action(导出返回Excel文件) --%>
<html>
<head><title>日志管理</title></head>
<body>
<h3>日志管理</h3>
<p><a href="<%=request.getContextPath()%>/simpleLog_initPage.action">业务日志</a></p>

<h4>登录、机构管理、用户管理、委托授权日志</h4>
<form action="<%=request.getContextPath()%>/logLogin_queryList.action" method="post">
	<p>操作员机构号(空为本人机构): <input type="text" name="queryBean.params.operatorOrgNo"/>
	操作员: <input type="text" name="queryBean.params.operatorCode"/>
	操作类型: <input type="text" name="queryBean.params.operateType" size="4"/>
	页号: <input type="text" name="queryBean.pageNo" value="1" size="4"/></p>
	<p><input type="submit" value="登录日志"/>
	<input type="submit" value="机构管理日志" formaction="<%=request.getContextPath()%>/logOrgManage_queryList.action"/>
	<input type="submit" value="用户管理日志" formaction="<%=request.getContextPath()%>/logPeopleManage_queryList.action"/>
	<input type="submit" value="委托授权日志" formaction="<%=request.getContextPath()%>/logTransferPowerInfo_queryList.action"/></p>
</form>

<h4>参数变更日志</h4>
<form action="<%=request.getContextPath()%>/pamLog_queryData.action" method="post">
	<p>条件: <input type="text" name="requirementsText" size="50" value="{like:{paramName:},=:{groupName:}}"/>
	排序: <input type="text" name="serachOrderText" value="{logId:desc}"/>
	页号: <input type="text" name="currentPage" value="1" size="4"/>
	每页条数: <input type="text" name="rownum" value="20" size="4"/>
	<input type="submit" value="查询"/></p>
</form>
<form action="<%=request.getContextPath()%>/pamLog_exportData.action" method="post">
	<p>条件: <input type="text" name="requirementsText" size="50" value="{like:{paramName:},=:{groupName:}}"/>
	文件名: <input type="text" name="exportname" value="参数变更日志"/>
	列表头: <input type="text" name="tableHeadText" size="60" value="{operateDate:日期,groupName:参数组,paramName:参数名,paramValue:参数值}"/>
	<input type="submit" value="导出"/></p>
</form>

<h4>数据源</h4>
<p><a href="<%=request.getContextPath()%>/simpleLogDataSource_findParamList.action?paramName=operateType">操作类型</a>
<a href="<%=request.getContextPath()%>/simpleLogDataSource_findParamList.action?paramName=sysId">子系统</a></p>

<h4>批量写入测试日志</h4>
<form action="<%=request.getContextPath()%>/testSimpleLog_batchWriteCurLog.action" method="post">
	<p>条数: <input type="text" name="tempNum" value="10" size="6"/> <input type="submit" value="写入当前日志"/></p>
</form>
<form action="<%=request.getContextPath()%>/testSimpleLog_batchWriteHisLog.action" method="post">
	<p>条数: <input type="text" name="tempNum" value="10" size="6"/> <input type="submit" value="写入历史日志"/></p>
</form>
</body>
</html>
