<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%-- 区域管理 (areaManager_init.action);各表单提交到返回JSON的areaManager_*.action --%>
<html>
<head><title>区域管理</title></head>
<body>
<h3>区域管理</h3>

<h4>查询区域</h4>
<form action="<%=request.getContextPath()%>/areaManager_list.action" method="post">
	<p>区域代码: <input type="text" name="queryBean.params.areaCode"/>
	包含下级区域: <input type="checkbox" name="queryBean.params.childAreaFlag" value="1"/>
	页号: <input type="text" name="queryBean.pageNo" value="1" size="4"/>
	<input type="submit" value="查询"/></p>
</form>

<h4>浏览</h4>
<form action="<%=request.getContextPath()%>/areaManager_findRootAreasByAreaSid.action" method="post">
	<p>本级区域(空为本人机构所属区域) 区域SID: <input type="text" name="areaSid"/> <input type="submit" value="查询"/></p>
</form>
<form action="<%=request.getContextPath()%>/areaManager_findChildAreasByAreaSid.action" method="post">
	<p>下级区域 区域SID: <input type="text" name="areaSid"/> <input type="submit" value="查询"/></p>
</form>
<form action="<%=request.getContextPath()%>/areaManager_findAreaByareaSid.action" method="post">
	<p>区域详情 区域SID: <input type="text" name="areaSid"/> <input type="submit" value="查询"/></p>
</form>
<form action="<%=request.getContextPath()%>/areaManager_findFormatAreaByAreaSid.action" method="post">
	<p>区域信息 区域SID: <input type="text" name="areaSid"/> <input type="submit" value="查询"/></p>
</form>
<p><a href="<%=request.getContextPath()%>/areaManager_findAllAreaTypes.action">全部区域类型</a></p>
<form action="<%=request.getContextPath()%>/areaManager_findChildAreaTypesByAreaTypeSid.action" method="post">
	<p>下级区域类型 区域类型SID: <input type="text" name="areaTypeSid"/> <input type="submit" value="查询"/></p>
</form>

<h4>新建区域</h4>
<form action="<%=request.getContextPath()%>/areaManager_addArea.action" method="post">
	<p>区域代码: <input type="text" name="area.areaCode"/></p>
	<p>区域名称: <input type="text" name="area.areaName"/></p>
	<p>上级区域SID: <input type="text" name="area.parentArea"/></p>
	<p>区域类型SID: <input type="text" name="area.areaType"/></p>
	<p>区域说明: <input type="text" name="area.areaMemo"/></p>
	<p><input type="submit" value="新建"/>
	<input type="submit" value="检查区域代码" formaction="<%=request.getContextPath()%>/areaManager_judegeArea.action"/></p>
</form>

<h4>修改区域</h4>
<form action="<%=request.getContextPath()%>/areaManager_modifyArea.action" method="post">
	<p>区域SID: <input type="text" name="area.areaSid"/></p>
	<p>区域代码: <input type="text" name="area.areaCode"/></p>
	<p>区域名称: <input type="text" name="area.areaName"/></p>
	<p>上级区域SID: <input type="text" name="area.parentArea"/></p>
	<p>区域类型SID: <input type="text" name="area.areaType"/></p>
	<p>区域说明: <input type="text" name="area.areaMemo"/></p>
	<p><input type="submit" value="修改"/>
	<input type="submit" value="检查区域代码" formaction="<%=request.getContextPath()%>/areaManager_judegeModifyArea.action"/></p>
</form>

<h4>删除区域</h4>
<form action="<%=request.getContextPath()%>/areaManager_deletesArea.action" method="post">
	<p>区域SID(多个以逗号分隔): <input type="text" name="areaSid"/> <input type="submit" value="删除"/></p>
</form>

<h4>打开/关闭区域</h4>
<form action="<%=request.getContextPath()%>/areaManager_configIsOpen.action" method="post">
	<p>区域SID(多个以逗号分隔): <input type="text" name="areaSid"/>
	<select name="area.isOpen"><option value="1">打开</option><option value="0">关闭</option></select>
	<input type="submit" value="确定"/></p>
</form>
</body>
</html>
