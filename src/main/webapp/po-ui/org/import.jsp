<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<%-- 机构、人员导入(orgAndPeopleFileImport_initImportOrgPage/initImportPeoplePage):上传Excel(.xls,第一个工作表,首行为列头);
     返回{"state":"normal|exception","message":"success|错误信息"},有一行出错则全部不导入 --%>
<html>
<head><title>导入机构、人员</title></head>
<body>
<h3>导入机构</h3>
<p>列: 机构代码、机构名称、机构类型(0/管理机构,1/营业机构)、机构级别(0/总行,1/省级分行,2/支行,3/营业部,4/网点)、上级机构(机构代码)、省市代码(可空)、所属区域(区域代码,可空)、机构备注</p>
<form action="<%=request.getContextPath()%>/orgAndPeopleFileImport_importOrg.action" method="post" enctype="multipart/form-data">
	<input type="file" name="importExcelFile"/> <input type="submit" value="导入机构"/>
</form>
<h3>导入人员</h3>
<p>列: 人员代码、人员名称、身份证号(可空)、人员类型(1/管理用户,0/一般用户)、主管级别(3/主管,0/非主管,可空)、联系电话(可空)、机构代码、岗位名称(逗号分隔,可空)、备注说明(可空)</p>
<form action="<%=request.getContextPath()%>/orgAndPeopleFileImport_importPeople.action" method="post" enctype="multipart/form-data">
	<input type="file" name="importExcelFile"/> <input type="submit" value="导入人员"/>
</form>
<p><a href="<%=request.getContextPath()%>/po-ui/index.jsp">返回</a></p>
</body>
</html>
