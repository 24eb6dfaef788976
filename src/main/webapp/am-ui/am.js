// 角色、岗位页面的几个小函数(不依赖任何脚本库)

// 表单中名为name且被勾选的复选框的值,以逗号连接
function amChecked(form, name) {
	var values = [];
	var boxes = form.querySelectorAll('input[type=checkbox][name="' + name + '"]');
	for (var i = 0; i < boxes.length; i++) {
		if (boxes[i].checked) values.push(boxes[i].value);
	}
	return values.join(',');
}

// 先把fields发给校验action;回答"success"才提交表单,否则把回答显示在#msg
function amValidateThenSubmit(form, validateUrl, fields) {
	var body = [];
	for (var k in fields) body.push(encodeURIComponent(k) + '=' + encodeURIComponent(fields[k]));
	var x = new XMLHttpRequest();
	x.open('POST', validateUrl);
	x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded; charset=UTF-8');
	x.onload = function () {
		if (x.responseText == 'success') form.submit();
		else document.getElementById('msg').textContent = x.responseText;
	};
	x.send(body.join('&'));
	return false;
}

// 读权限树JSON([{name,sid,children}])显示为嵌套列表;boxName不为空时每个节点带复选框(checked:已选sid)
function amTree(url, box, boxName, checked) {
	var x = new XMLHttpRequest();
	x.open('GET', url);
	x.onload = function () {
		box.innerHTML = '';
		box.appendChild(amNodes(JSON.parse(x.responseText), boxName, checked || []));
	};
	x.send();
}

function amNodes(nodes, boxName, checked) {
	var ul = document.createElement('ul');
	for (var i = 0; i < nodes.length; i++) {
		var n = nodes[i];
		var li = document.createElement('li');
		if (boxName) {
			var c = document.createElement('input');
			c.type = 'checkbox';
			c.name = boxName;
			c.value = n.sid;
			c.checked = checked.indexOf(n.sid) >= 0;
			c.onchange = amTreeCheck;
			li.appendChild(c);
		}
		li.appendChild(document.createTextNode(n.name));
		if (n.children) li.appendChild(amNodes(n.children, boxName, checked));
		ul.appendChild(li);
	}
	return ul;
}

// 勾选一个权限时也勾选它的上级;取消时也取消它的下级
function amTreeCheck() {
	var li = this.parentNode;
	if (this.checked) {
		for (var p = li.parentNode.parentNode; p && p.tagName == 'LI'; p = p.parentNode.parentNode) {
			p.firstChild.checked = true;
		}
	} else {
		var boxes = li.querySelectorAll('input[type=checkbox]');
		for (var i = 0; i < boxes.length; i++) boxes[i].checked = false;
	}
}
