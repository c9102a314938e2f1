/*
 * Wraps one COM model object: it reads the model's identity and serialized content as COM
 * properties and calls its GetContent method. It also receives the model's ModelSrlNotify and
 * ModelSrlRequest events through a JACOB event sink bound to this object. Each event is passed to
 * an optional listener along with the model id. Whatever the listener writes into the buffers is
 * copied back into the by-reference event arguments, so the COM side sees the reply. Dispose
 * releases both COM references.
 */
package com.pellerel.cameo.v22.server;

import com.jacob.com.Dispatch;
import com.jacob.com.DispatchEvents;
import com.jacob.com.Variant;
import com.nomagic.magicdraw.core.Application;

public class ModelComWrapper {
    private Dispatch modelDisp=null;
    private DispatchEvents modelEvt=null;
    private IModelSrlServerEventListener evtlistener=null;

    static final String InstanceIdPropertyName="InstanceId";
    static final String ModelIdPropertyName="ModelId";
    static final String ModelSrlPropertyName="ModelSrl";

    ModelComWrapper(Dispatch disp){
        modelDisp=disp;
        // Registers this object as the event sink, so JACOB routes each COM event to the public
        // method of the same name that takes a Variant[].
        modelEvt= new DispatchEvents(disp, this);
    }

    void Dispose(){
        try {
            if(modelEvt!=null){
                modelEvt.safeRelease();
                modelEvt=null;
            }
            if(modelDisp!=null){
                modelDisp.safeRelease();
                modelDisp = null;
            }
        }catch (Exception ex){
            Application.getInstance().getGUILog().log(ex.getMessage());
        }
    }

    public String getInstanceId(){
        // Each getter queries the COM object again; nothing is cached, so every call is a COM
        // round trip.
        Variant varInstanceId=Dispatch.get(modelDisp, InstanceIdPropertyName);
        return varInstanceId.getString();
    }
    public String getModelId(){
        Variant varId=Dispatch.get(modelDisp, ModelIdPropertyName);
        return varId.getString();
    }
    public String getModelSrl(){
        Variant varSrl=Dispatch.get(modelDisp, ModelSrlPropertyName);
        return varSrl.getString();
    }
    Dispatch getModelDispatch(){
        return modelDisp;
    }

    public void setListener(IModelSrlServerEventListener listener){
        evtlistener =listener;
    }
    /**
     * args[1] is both input and output: it arrives holding the notification text and is
     * overwritten with the listener's error text, which stays empty if no listener is set.
     */
    public void ModelSrlNotify(Variant[] args){
        if (args != null && args.length > 1) {
            String notificationSrl = args[1].getString();
            StringBuffer errorSrlBuffer = new StringBuffer();
            if(evtlistener!=null)
                evtlistener.Notify(getModelId(), notificationSrl, errorSrlBuffer);
            args[1].putStringRef(errorSrlBuffer.toString());
        }
    }
    public boolean GetContent(String filter,StringBuffer content, StringBuffer error){
        Variant varFilter = new Variant(filter);
        // Outputs are created as empty by-reference Variants so the COM method can write into
        // them; content is copied into the caller's buffer only when the call returns true.
        Variant varContent = new Variant("", true);
        Variant varError= new Variant("", true);

        Variant varRet = Dispatch.call(modelDisp, "GetContent", new Object[]{varFilter, varContent, varError});
        boolean result = varRet.getBoolean();
        if (result){
            content.append(varContent.getStringRef());
        }
        return result;
    }

    public void ModelSrlRequest(Variant[] args){
        try {
            // Here args[0] carries the request, while args[1] and args[2] receive the response and
            // error text; fewer than three arguments are only logged.
            if (args != null && args.length > 2) {
                String requestSrl = args[0].getString();
                StringBuffer responseSrlBuffer = new StringBuffer();
                StringBuffer errorSrlBuffer = new StringBuffer();
                if (evtlistener != null)
                    evtlistener.Request(getModelId(), requestSrl, responseSrlBuffer, errorSrlBuffer);
                args[1].putStringRef(responseSrlBuffer.toString());
                args[2].putStringRef(errorSrlBuffer.toString());
            } else {
                Application.getInstance().getGUILog().log("ModelSrlRequest wrong args");
            }
        }catch (Exception ex){
            Application.getInstance().getGUILog().log(ex.getMessage());
        }
    }
}
