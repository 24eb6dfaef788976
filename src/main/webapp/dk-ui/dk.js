// 桌面与登录页的请求:以表单编码POST到上下文下的地址,应答文本交给done
function dkPost(ctx, url, data, done) {
	var x = new XMLHttpRequest();
	x.open("POST", ctx + "/" + url, true);
	x.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
	x.onreadystatechange = function () { if (x.readyState == 4) { done(x.responseText); } };
	x.send(data);
}
