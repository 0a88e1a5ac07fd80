// Keeps a selector window in front of the page that opened it, as a modal dialog would be.
var sas_ModalSelector_window = null;

function sas_ModalSelector_watch(win)
{
    sas_ModalSelector_window = win;
    window.onfocus = function()
    {
        if (sas_ModalSelector_window && !sas_ModalSelector_window.closed) sas_ModalSelector_window.focus();
    };
}

// Called from a selector page: closes it and, when asked, reloads the page that opened it. The page is
// asked for again without the command (CMDID, APNAME) of the link last followed there, which would run again.
function sas_ModalSelector_close(refreshOpener)
{
    try
    {
        if (refreshOpener && window.opener && !window.opener.closed)
        {
            var loc = window.opener.location;
            var params = loc.search.substring(1).split("&").filter(function(p) { return p && !/^(CMDID|APNAME)=/.test(p); });
            loc.replace(loc.pathname + (params.length ? "?" + params.join("&") : ""));
        }
    }
    catch (e) {}
    window.close();
}
