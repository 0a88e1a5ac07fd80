// Menu bar functions of the transformation beans' pages.

// Opens a selector (SelectorServlet page) in its own window of the given size. A selector opened
// again with the same name reuses its window.
function SelectorMenuBar_openExternalSelector(url, width, height, name, modal)
{
    var w = parseInt(width, 10) || 460, h = parseInt(height, 10) || 400;
    var left = Math.max(0, (screen.width - w) / 2), top = Math.max(0, (screen.height - h) / 2);
    var features = "width=" + w + ",height=" + h + ",left=" + left + ",top=" + top +
                   ",resizable=yes,scrollbars=yes,status=no,toolbar=no,menubar=no,location=no";
    var win = window.open(url, String(name).replace(/[^A-Za-z0-9_]/g, "_"), features);
    if (win)
    {
        if ((modal == "true" || modal === true) && typeof sas_ModalSelector_watch == "function") sas_ModalSelector_watch(win);
        win.focus();
    }
    return win;
}
