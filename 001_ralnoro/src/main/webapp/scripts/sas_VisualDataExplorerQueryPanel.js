// Client side of the query panel (QuerySelector): "<id> = new sas_vde_QuerySelector(id, viewerId)".
// Each step posts the panel's remote-script form "<id>_RSForm" (MethodInvocationServlet ->
// QuerySelector.servletInvocationMethod) into the hidden frame "<id>_RSIFrame", with
// QUERY_COMMAND=PROCESS and: role + selectedItems (add), unselectedItems "index:role" (remove),
// role + selectedIndexes + actionType up/down (move), mode COMMIT/CANCEL (Apply/Restore).
// The answer's script calls parent.<viewerId>.refreshViewer() or setAvailableTreeNodesEnabled(...).
// The source tree is "<dual tree id>_source", the selected items' tree "<dual tree id>_target";
// the clicked node of a tree is kept in its hidden field "<tree id>_selected".

function sas_vde_QuerySelector(id, viewerId)
{
    this.id = id;
    this.viewerId = viewerId;
    this.queryMenuStyle = "";
    this.imageLocation = "";
    this.moveUpImage = "";
    this.moveDownImage = "";
    this.moveUpDisabledImage = "";
    this.moveDownDisabledImage = "";
    this.queryError = "";
}

sas_vde_QuerySelector.prototype.selected = function(treeId)
{
    var f = document.getElementById(treeId + "_selected");
    return (f && f.value) ? f.value : null;
};

// The selected node of the selected items' tree as {item, role, index}: its role is the node
// above it ("row", "column", "slicer"), index its place among that role's items; null when
// nothing, or a role itself, is selected.
sas_vde_QuerySelector.prototype.selectedItem = function(dualTreeId)
{
    var value = this.selected(dualTreeId + "_target");
    var tree = document.getElementById(dualTreeId + "_target");
    if (value == null || !tree) return null;
    var links = tree.getElementsByTagName("a");
    for (var i = 0; i < links.length; i++)
    {
        if ((links[i].getAttribute("data-node") || links[i].textContent) != value) continue;
        var item = links[i].parentNode;
        var roleItem = item.parentNode ? item.parentNode.parentNode : null;
        if (!roleItem || roleItem.tagName != "LI") return null;
        var index = 0;
        for (var s = item.previousElementSibling; s; s = s.previousElementSibling) index++;
        return { item: item, role: roleItem.getElementsByTagName("a")[0].getAttribute("data-node"), index: index };
    }
    return null;
};

// The list of items under a role's node of the selected items' tree (made when the role has none).
sas_vde_QuerySelector.prototype.roleList = function(dualTreeId, role)
{
    var tree = document.getElementById(dualTreeId + "_target");
    var links = tree ? tree.getElementsByTagName("a") : [];
    for (var i = 0; i < links.length; i++)
    {
        if (links[i].getAttribute("data-node") != role) continue;
        var lists = links[i].parentNode.getElementsByTagName("ul");
        if (lists.length > 0) return lists[0];
        var list = document.createElement("ul");
        links[i].parentNode.appendChild(list);
        return list;
    }
    return null;
};

sas_vde_QuerySelector.prototype.post = function(fields)
{
    var form = document.getElementById(this.id + "_RSForm");
    if (!form) return false;
    var added = form.querySelectorAll("input[data-query-step]");
    for (var i = 0; i < added.length; i++) form.removeChild(added[i]);
    for (var name in fields)
    {
        if (form.elements[name] && !form.elements[name].getAttribute("data-query-step"))
        {
            form.elements[name].value = fields[name];
            continue;
        }
        var input = document.createElement("input");
        input.type = "hidden";
        input.name = name;
        input.value = fields[name];
        input.setAttribute("data-query-step", "y");
        form.appendChild(input);
    }
    form.submit();
    return true;
};

sas_vde_QuerySelector.prototype.queryAdd = function(role, sourceTreeId, dualTreeId)
{
    var item = this.selected(sourceTreeId);
    if (item == null) return false;
    var source = document.getElementById(sourceTreeId);
    var links = source ? source.getElementsByTagName("a") : [];
    var link = null;
    for (var i = 0; i < links.length; i++) if (links[i].getAttribute("data-node") == item) link = links[i];
    // The tree's root and greyed (unavailable) items are not added.
    if (!link || link.parentNode.getElementsByTagName("ul").length > 0 || link.style.color) return false;
    if (!this.post({ QUERY_COMMAND: "PROCESS", role: role, selectedItems: item, actionType: "" })) return false;
    // The page shows the pending query; the server keeps it until Apply or Restore.
    var list = this.roleList(dualTreeId, role);
    if (list)
    {
        var copy = link.parentNode.cloneNode(true);
        copy.firstChild.setAttribute("onclick", "document.getElementById('" + dualTreeId + "_target_selected').value=this.getAttribute('data-node');");
        list.appendChild(copy);
    }
    document.getElementById(sourceTreeId + "_selected").value = "";
    return true;
};

sas_vde_QuerySelector.prototype.queryRemove = function(sourceTreeId, dualTreeId)
{
    var selected = this.selectedItem(dualTreeId);
    if (selected == null) return false;
    if (!this.post({ QUERY_COMMAND: "PROCESS", role: selected.role, unselectedItems: selected.index + ":" + selected.role, actionType: "" })) return false;
    selected.item.parentNode.removeChild(selected.item);
    document.getElementById(dualTreeId + "_target_selected").value = "";
    return true;
};

sas_vde_QuerySelector.prototype.queryMove = function(direction, sourceTreeId, dualTreeId)
{
    var selected = this.selectedItem(dualTreeId);
    if (selected == null) return false;
    var other = direction == "up" ? selected.item.previousElementSibling : selected.item.nextElementSibling;
    if (!other) return false;
    if (!this.post({ QUERY_COMMAND: "PROCESS", role: selected.role, selectedIndexes: String(selected.index), actionType: direction })) return false;
    selected.item.parentNode.insertBefore(selected.item, direction == "up" ? other : other.nextElementSibling);
    return true;
};

// mode COMMIT applies the query, CANCEL restores the last applied one.
sas_vde_QuerySelector.prototype.querySubmit = function(mode, dualTreeId)
{
    var viewer = window[this.viewerId];
    if (viewer && viewer.setQueryProgress) viewer.setQueryProgress(true);
    return this.post({ QUERY_COMMAND: "PROCESS", mode: mode });
};

sas_vde_QuerySelector.prototype.queryButtonState = function(buttonId, enabled)
{
    var b = document.getElementById(buttonId);
    if (b) b.disabled = !enabled;
};

sas_vde_QuerySelector.prototype.clearQueryTree = function(treeId)
{
    var tree = document.getElementById(treeId);
    if (tree) tree.innerHTML = "";
};
