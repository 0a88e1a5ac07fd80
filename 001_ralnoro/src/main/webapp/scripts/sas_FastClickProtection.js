// Fast-click protection: a form submitted twice before the answer arrives is sent once.
// sas_FastClick_createFastClickManager(url) guards every form of the page; url (secure pages) is
// the empty page (StreamContentServlet?NOOP=true) used for hidden frames.
var sas_FastClick_manager = null;

function sas_FastClick_createFastClickManager(url)
{
    if (sas_FastClick_manager) return sas_FastClick_manager;
    sas_FastClick_manager = { busy: false, blankUrl: url ? url.replace(/\\/g, "/") : null };
    var forms = document.forms;
    for (var i = 0; i < forms.length; i++)
    {
        // Forms posting into a hidden frame (remote scripting) come back without a page load.
        if (forms[i].target) continue;
        (function(form)
        {
            var submit = form.submit;
            form.submit = function()
            {
                if (sas_FastClick_manager.busy) return;
                sas_FastClick_manager.busy = true;
                if (typeof sas_FastClick_onBusy == "function") sas_FastClick_onBusy();
                submit.call(form);
            };
        })(forms[i]);
    }
    window.addEventListener("pageshow", function()
    {
        sas_FastClick_manager.busy = false;
        if (typeof sas_FastClick_onIdle == "function") sas_FastClick_onIdle();
    });
    return sas_FastClick_manager;
}
