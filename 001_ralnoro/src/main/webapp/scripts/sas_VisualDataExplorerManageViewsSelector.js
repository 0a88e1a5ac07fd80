// Client side of the Manage Views selector (ManageViewsSelectorPanel): "<id> = new sas_VisualDataExplorerManageViewsSelector(id, prefix)".
// The tree lists the saved explorations and their views. Choosing a node posts the edits of the node
// left (rename, description, default) and asks for the chosen one; Delete, Copy and Move post their
// action for the chosen node. The server answers in the hidden frame with "parent.<id>..." commands;
// when the tree changed, the page is asked again once the answer is done (sas_init_dialog).

var sas_VDEManageViews_panel = null;

function sas_VisualDataExplorerManageViewsSelector(id, prefix)
{
    this.id = id;
    this.prefix = prefix;
    this.nodeId = "";
    this.nodeType = "";
    this.treeChanged = false;
    sas_VDEManageViews_panel = this;
}

sas_VisualDataExplorerManageViewsSelector.prototype.form = function()
{
    return document.forms[this.id + "_FORM"];
};

sas_VisualDataExplorerManageViewsSelector.prototype.setField = function(name, value)
{
    sas_SelectorPage_setField(this.form(), this.prefix + name, value);
};

// The node's link in the tree, and its type as the command reads it: "DataExploration", or
// "DataExplorationBookmark " and the id of the exploration that holds the view.
sas_VisualDataExplorerManageViewsSelector.prototype.link = function(nodeId)
{
    var links = document.getElementById("manageViewsTreeView").getElementsByTagName("a");
    for (var i = 0; i < links.length; i++) if (links[i].getAttribute("data-node") == nodeId) return links[i];
    return null;
};

sas_VisualDataExplorerManageViewsSelector.prototype.typeOf = function(nodeId)
{
    var a = this.link(nodeId);
    var img = a ? a.getElementsByTagName("img")[0] : null;
    if (!img) return "";
    if (/DataSetExplore\.gif/.test(img.src)) return "DataExploration";
    if (/Bookmarks\.gif/.test(img.src))
    {
        var li = a.parentNode.parentNode.parentNode;
        var parent = li ? li.getElementsByTagName("a") : [];
        for (var i = 0; i < parent.length; i++)
            if (parent[i].getAttribute("data-node")) return "DataExplorationBookmark " + parent[i].getAttribute("data-node");
    }
    return "";
};

sas_VisualDataExplorerManageViewsSelector.prototype.post = function(action, nodeId, nodeType, mode)
{
    this.setField("action", action);
    this.setField("nodeId", nodeId);
    this.setField("nodeType", nodeType);
    this.setField("currentNodeId", this.nodeId);
    this.setField("currentNodeType", this.nodeType);
    this.setField("mode", mode ? mode : "PROCESS");
    this.setProgress(true);
    this.form().submit();
};

// Marks the node chosen (the server's answer after a selection).
sas_VisualDataExplorerManageViewsSelector.prototype.selectTreeNode = function(nodeId)
{
    // The node chosen when the page opens is asked for, so that its properties are shown.
    var first = (this.nodeId == "" && window.parent == window && !this.asked);
    this.asked = true;
    this.mark(nodeId);
    if (first && this.nodeType != "")
    {
        // Once the page (with the frame the answer goes to) is complete.
        var self = this, type = this.nodeType;
        var ask = function()
        {
            self.nodeId = "";
            self.nodeType = "";
            self.post("select", nodeId, type);
            self.nodeId = nodeId;
            self.nodeType = type;
        };
        if (document.readyState == "complete") ask(); else window.addEventListener("load", ask);
    }
};

// Shows the node as the chosen one and the property panel of its kind.
sas_VisualDataExplorerManageViewsSelector.prototype.mark = function(nodeId)
{
    var links = document.getElementById("manageViewsTreeView").getElementsByTagName("a");
    for (var i = 0; i < links.length; i++) links[i].style.backgroundColor = (links[i].getAttribute("data-node") == nodeId) ? "#dde6f0" : "";
    this.nodeId = nodeId;
    this.nodeType = this.typeOf(nodeId);
    var view = this.nodeType.indexOf("DataExplorationBookmark") == 0;
    sas_VDEManageViews_setPanelLabel(this, view ? 1 : 0);
    var del = document.getElementById("deleteButton");
    if (del) del.disabled = (this.nodeType == "");
};

sas_VisualDataExplorerManageViewsSelector.prototype.setInEmptyMode = function()
{
    this.nodeId = "";
    this.nodeType = "";
    sas_VDEManageViews_setPanelLabel(this, 2);
};

sas_VisualDataExplorerManageViewsSelector.prototype.setPanelsDisabled = function(disabled)
{
    var ids = ["copyBookmarkButton", "moveBookmarkButton", this.openRadioID, this.newRadioID,
               this.id + "dataExplorationValue", this.id + "newDataExplorationNameValue"];
    for (var i = 0; i < ids.length; i++)
    {
        var e = ids[i] ? document.getElementById(ids[i]) : null;
        if (e) e.disabled = disabled;
    }
};

sas_VisualDataExplorerManageViewsSelector.prototype.setProgress = function(busy)
{
    document.body.style.cursor = busy ? "wait" : "";
};

sas_VisualDataExplorerManageViewsSelector.prototype.setDEChoiceEnabledState = function(value)
{
    var choice = document.getElementById(this.id + "dataExplorationValue");
    var name = document.getElementById(this.id + "newDataExplorationNameValue");
    if (choice) choice.disabled = (value != "open");
    if (name) name.disabled = (value != "new");
};

sas_VisualDataExplorerManageViewsSelector.prototype.setNewDataExplorationText = function(text)
{
    var name = document.getElementById(this.id + "newDataExplorationNameValue");
    if (name) name.value = text;
};

// openDataExplorations: array of {text, value}, the explorations a view can be copied or moved to.
sas_VisualDataExplorerManageViewsSelector.prototype.setOpenDataExplorations = function(list)
{
    var choice = document.getElementById(this.id + "dataExplorationValue");
    if (!choice) return;
    choice.options.length = 0;
    for (var i = 0; i < list.length; i++) choice.options[i] = new Option(list[i].text, list[i].value);
};

// A node was renamed; when nodes were added or removed, the page is asked again once the answer is done.
sas_VisualDataExplorerManageViewsSelector.prototype.updateNodeInTree = function(id, text, title)
{
    var a = this.link(id);
    if (!a) return;
    a.title = title;
    var img = a.getElementsByTagName("img")[0];
    a.innerHTML = (img ? img.outerHTML + " " : "") + text;
};
sas_VisualDataExplorerManageViewsSelector.prototype.addDataExplorationToTree = function(node, id) { this.treeChanged = true; };
sas_VisualDataExplorerManageViewsSelector.prototype.addBookmarkToTree = function(node, deId, deText) { this.treeChanged = true; };
sas_VisualDataExplorerManageViewsSelector.prototype.removeNodeFromTree = function(id) { this.treeChanged = true; };

sas_VisualDataExplorerManageViewsSelector.prototype.submit = function(mode)
{
    // Close: the edits of the chosen node are kept (COMMIT saves the values of nodeId).
    this.post("", this.nodeId, this.nodeType, mode);
};

function sas_init_dialog()
{
    var p = sas_VDEManageViews_panel;
    if (p && p.treeChanged) window.location.href = window.location.href;
}

function sas_VDEManageViews_postTreeSelectNodeFunction(treeId, nodeId)
{
    var p = sas_VDEManageViews_panel;
    var type = p.typeOf(nodeId);
    if (type == "") return;
    p.post("select", nodeId, type);
    p.mark(nodeId);
}

function sas_VDEManageViews_processDeleteButtonSelection()
{
    var p = sas_VDEManageViews_panel;
    if (p.nodeType == "" || !window.confirm(p.deleteMsg)) return;
    var id = p.nodeId, type = p.nodeType;
    p.nodeId = "";
    p.nodeType = "";
    p.post("delete", id, type);
}

function sas_VDEManageViews_processCopyBookmarkButtonSelection()
{
    var p = sas_VDEManageViews_panel;
    if (p.nodeType.indexOf("DataExplorationBookmark") == 0) p.post("copyBookmark", p.nodeId, p.nodeType);
}

function sas_VDEManageViews_processMoveBookmarkButtonSelection()
{
    var p = sas_VDEManageViews_panel;
    if (p.nodeType.indexOf("DataExplorationBookmark") == 0) p.post("moveBookmark", p.nodeId, p.nodeType);
}

// which: 0 shows the exploration's properties, 1 the view's (with move/copy), 2 neither.
function sas_VDEManageViews_setPanelLabel(panel, which)
{
    var de = document.getElementById("dataExplorationPropertyPanel_area") || document.getElementById("dataExplorationPropertyPanel");
    var view = document.getElementById("viewsPropertyPanel_area") || document.getElementById("viewsPropertyPanel");
    if (de) de.style.display = (which == 0) ? "" : "none";
    if (view) view.style.display = (which == 1) ? "" : "none";
    panel.setPanelsDisabled(which != 1);
}
