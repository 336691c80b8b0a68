// 详情页共用脚本：读取 myObj.getValue() 返回的服务器 JSON，把 obj 的字段显示成表格

// 读取服务器返回的数据；接口还没注入时稍后重试
function loadData(callback, tries) {
    tries = tries || 0;
    if (typeof myObj === "undefined" || myObj === null) {
        if (tries < 50) {
            setTimeout(function () { loadData(callback, tries + 1); }, 100);
        } else {
            showMessage("暂无数据");
        }
        return;
    }
    var data;
    try {
        data = JSON.parse(myObj.getValue());
    } catch (e) {
        showMessage("数据格式错误");
        return;
    }
    if (data === null || typeof data !== "object") {
        showMessage("暂无数据");
        return;
    }
    if (data.statusCode !== undefined && data.statusCode != 200) {
        showMessage(data.message || "加载失败");
        return;
    }
    callback(data.obj === undefined ? data : data.obj);
}

function showMessage(text) {
    var content = document.getElementById("content");
    content.innerHTML = "";
    var p = document.createElement("p");
    p.className = "msg";
    p.textContent = text;
    content.appendChild(p);
}

// 时间字段（毫秒）转成日期文字
function formatValue(key, value) {
    if (value === null || value === undefined) {
        return "";
    }
    if (typeof value === "number" && value > 100000000000 && /(time|date)$/i.test(key)) {
        var d = new Date(value);
        var pad = function (n) { return n < 10 ? "0" + n : "" + n; };
        return d.getFullYear() + "-" + pad(d.getMonth() + 1) + "-" + pad(d.getDate()) + " "
            + pad(d.getHours()) + ":" + pad(d.getMinutes()) + ":" + pad(d.getSeconds());
    }
    return String(value);
}

// 嵌套的对象和列表展开成 "a.b" / "a[0].b" 形式的行
function flatten(prefix, value, rows) {
    if (value !== null && typeof value === "object") {
        var isArray = Object.prototype.toString.call(value) === "[object Array]";
        var keys = Object.keys(value);
        if (keys.length === 0) {
            rows.push([prefix, ""]);
        }
        for (var i = 0; i < keys.length; i++) {
            var k = keys[i];
            var name = isArray ? prefix + "[" + k + "]" : (prefix ? prefix + "." + k : k);
            flatten(name, value[k], rows);
        }
    } else {
        var last = prefix.replace(/\[\d+\]$/, "").split(".").pop();
        rows.push([prefix, formatValue(last, value)]);
    }
}

function buildTable(obj) {
    var rows = [];
    flatten("", obj, rows);
    var table = document.createElement("table");
    for (var i = 0; i < rows.length; i++) {
        var tr = document.createElement("tr");
        var th = document.createElement("th");
        th.textContent = rows[i][0];
        var td = document.createElement("td");
        td.textContent = rows[i][1];
        tr.appendChild(th);
        tr.appendChild(td);
        table.appendChild(tr);
    }
    return table;
}

// 详情页入口：obj 的全部字段显示成一张表
function renderPage() {
    loadData(function (obj) {
        var content = document.getElementById("content");
        content.innerHTML = "";
        if (obj === null || obj === undefined) {
            showMessage("暂无数据");
            return;
        }
        content.appendChild(buildTable(obj));
    });
}
