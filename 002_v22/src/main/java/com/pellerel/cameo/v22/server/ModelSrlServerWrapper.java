/*
 * Hosts the JACOB bridge to the COM server registered under a fixed ProgID and exposes its
 * operations as Java methods. Construction copies the JACOB native library to a temporary file and
 * loads it. It then initialises a single-threaded apartment on the calling thread and attaches to
 * a running server or starts one. Each operation builds Variant arguments, using empty
 * by-reference Variants as outputs, invokes the named server method and copies those outputs into
 * caller-supplied StringBuffers. ConnectModel yields a ModelComWrapper, which DisconnectModel
 * releases; dispose tears down the COM references and the apartment.
 */
package com.pellerel.cameo.v22.server;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Dispatch;
import com.jacob.com.DispatchEvents;
import com.jacob.com.LibraryLoader;
import com.jacob.com.Variant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class ModelSrlServerWrapper {
    String ModelSrlSeverProgId="ModelSrlInterop.Server";
    ActiveXComponent modelSrlServer;
    DispatchEvents evt;
    String jacobTempFileName=null;

    public static final String RegisterInstanceInvokeName = "RegisterInstance";
    public static final String UnregisterInstanceInvokeName = "UnregisterInstance";
    public static final String RegisterModelInvokeName = "RegisterModel";
    public static final String ConnectModelInvokeName = "ConnectModel";
    public static final String DisconnectModelInvokeName = "DisconnectModel";
    public static final String UnregisterModelInvokeName = "UnregisterModel";
    public static final String ExtractPlainTextFromRtfInvokeName = "ExtractPlainTextFromRtf";

    private void loadComInteropLibrary(){
        modelSrlServer=null;
        evt=null;
        // The boolean result is ignored here, so construction goes on to startModelServer even
        // when the library failed to load.
        loadJacobLibrary();
    }

    public boolean loadJacobLibrary() {
        try {
            String jacobDllResourceName = "/" + LibraryLoader.getPreferredDLLName()+".dll";
            // The source comes from the jacob.dll.path system property when set, otherwise from a
            // fixed system-directory path; either way it is opened as a file URL.
            String jacobDllPath = System.getProperty("jacob.dll.path");
            if(jacobDllPath!=null){
                jacobDllResourceName = "file:///"+jacobDllPath;
            } else {
                jacobDllResourceName = "file:///c:\\windows\\system32\\jacob-1.19-x64.dll";
            }
            InputStream inputStream= new URL(jacobDllResourceName).openStream();
            // this can be anything as long as it is unique on the machine
            File temporaryDll = File.createTempFile(LibraryLoader.getPreferredDLLName(), ".dll");

            FileOutputStream outputStream;
            outputStream = new FileOutputStream(temporaryDll);

            // Copies the DLL in chunks of up to 8192 bytes until read returns -1 at end of stream.
            byte[] array = new byte[8192];
            for (int i = inputStream.read(array); i != -1; i = inputStream.read(array)) {
                outputStream.write(array, 0, i);
            }

            outputStream.close();

            // Repointing jacob.dll.path at the copy makes LibraryLoader load the temporary file
            // rather than the source path.
            System.setProperty("jacob.dll.path", temporaryDll.getPath());

            // this makes the new property value be re-read.
            LibraryLoader.loadJacobLibrary();
            jacobTempFileName=temporaryDll.getPath();
        } catch (Throwable e) {
            disposeModelServer();
            e.printStackTrace();
            return false;
        }
        return true;
    }
    private void startModelServer() {
        try {
            // COM is initialised as a single-threaded apartment on the calling thread, and STA
            // objects are bound to the thread that created them.
            ComThread.InitSTA();
            if (modelSrlServer == null) {
                // An already running server instance is preferred; a new one is created only if
                // none is found.
                modelSrlServer = ActiveXComponent.connectToActiveInstance(ModelSrlSeverProgId);
                if (modelSrlServer == null) {
                    modelSrlServer = new ActiveXComponent(ModelSrlSeverProgId);
                }
            }
        }catch (Throwable e){
            // Cleans up partial state, then rethrows so the constructor fails.
            disposeModelServer();
            throw e;
        }
    }
    private void disposeModelServer(){
        if(evt!=null) {
            evt.safeRelease();
            evt=null;
        }

        if(modelSrlServer!=null){
            modelSrlServer.safeRelease();
            modelSrlServer=null;
        }
        // Leaves the COM apartment entered by InitSTA on this thread.
        ComThread.Release();
        if(jacobTempFileName!=null) {
            File jacobTempFile = new File(jacobTempFileName);
            if (jacobTempFile.exists())
                jacobTempFile.deleteOnExit();
        }
    }
    public ModelSrlServerWrapper() {
        loadComInteropLibrary();
        startModelServer();
    }
    public void dispose() {
        disposeModelServer();
    }
    public boolean RegisterInstance(String modelType, String instanceSrl, StringBuffer instanceIdBuffer, StringBuffer errorSrlBuffer){
        boolean result=false;

        Variant varModelType =new Variant(modelType);
        Variant varInstanceSrl =new Variant(instanceSrl);
        // The server fills these empty by-reference Variants; their values are copied into the
        // buffers only when the call returns true, so on false both buffers are left as they were.
        Variant varInstanceIdRef=new Variant("",true);
        Variant varErrorSrlRef=new Variant("",true);

        Variant varResult = modelSrlServer.invoke(RegisterInstanceInvokeName,new Variant[] { varModelType,varInstanceSrl,varInstanceIdRef,varErrorSrlRef });
        result = varResult.getBoolean();
        if(result) {
            instanceIdBuffer.append(varInstanceIdRef.getStringRef());
            errorSrlBuffer.append(varErrorSrlRef.getStringRef());
        }
        return result;
    }
    public boolean UnregisterInstance(String instanceId, StringBuffer errorSrlBuffer){
        boolean result=false;
        Variant varInstanceId =new Variant(instanceId);
        Variant varErrorSrlRef=new Variant("",true);
        Variant varResult = modelSrlServer.invoke(UnregisterInstanceInvokeName,new Variant[] { varInstanceId,varErrorSrlRef });
        result = varResult.getBoolean();
        if(result) {
            errorSrlBuffer.append(varErrorSrlRef.getStringRef());
        }
        return result;
    }
    boolean RegisterModel(String instanceId, String modelSrl, StringBuffer modelIdBuffer, StringBuffer errorSrlBuffer){
        boolean result=false;
        Variant varInstanceId =new Variant(instanceId);
        Variant varModelSrl =new Variant(modelSrl);
        Variant varModelIdRef=new Variant("",true);
        Variant varErrorSrlRef=new Variant("",true);

        Variant varResult = modelSrlServer.invoke(RegisterModelInvokeName,new Variant[] { varInstanceId,varModelSrl,varModelIdRef,varErrorSrlRef });
        result = varResult.getBoolean();
        if(result) {
            modelIdBuffer.append(varModelIdRef.getStringRef());
            errorSrlBuffer.append(varErrorSrlRef.getStringRef());
        }
        return result;
    }
    ModelComWrapper ConnectModel(String modelType, String instanceId, String modelSrl, StringBuffer errorSrlBuffer){
        ModelComWrapper result=null;
        Variant varModelType =new Variant(modelType);
        Variant varInstanceId =new Variant(instanceId);
        Variant varModelSrl =new Variant(modelSrl);
        Variant varErrorSrlRef=new Variant("",true);
        Variant varModel = modelSrlServer.invoke(ConnectModelInvokeName,new Variant[] { varModelType,varInstanceId,varModelSrl,varErrorSrlRef });
        // Whatever dispatch the server returns is wrapped, which also subscribes the new wrapper
        // to its events; the error text is appended regardless of outcome.
        Dispatch modelDisp=varModel.getDispatch();
        result=new ModelComWrapper(modelDisp);
        errorSrlBuffer.append(varErrorSrlRef.getStringRef());
        return result;
    }
    boolean DisconnectModel(ModelComWrapper model, StringBuffer errorSrlBuffer){
        boolean result=false;
        Variant varModel =new Variant(model.getModelDispatch());
        Variant varErrorSrlRef=new Variant("",true);

        Variant varResult = modelSrlServer.invoke(DisconnectModelInvokeName,new Variant[] { varModel,varErrorSrlRef });
        result = varResult.getBoolean();
        errorSrlBuffer.append(varErrorSrlRef.getStringRef());
        // The wrapper's COM references are released only when the server confirms the disconnect;
        // on false it stays usable, and error text is appended in both cases.
        if(result)
            model.Dispose();
        return result;
    }
    boolean UnregisterModel(String modelId,StringBuffer errorSrlBuffer){
        boolean result=false;
        Variant varModelId =new Variant(modelId);
        Variant varErrorSrlRef=new Variant("",true);
        Variant varResult = modelSrlServer.invoke(UnregisterModelInvokeName,new Variant[] { varModelId,varErrorSrlRef });
        result = varResult.getBoolean();
        // Unlike DisconnectModel, error text here is appended only on success.
        if(result)
            errorSrlBuffer.append(varErrorSrlRef.getStringRef());
        return result;
    }
    public boolean ExtractPlainTextFromRtf(String rtfText, StringBuffer plainTextBuffer){
        boolean result=false;
        Variant varRtfText =new Variant(rtfText);
        Variant varPlainTextRef=new Variant("",true);
        Variant varRes = modelSrlServer.invoke(ExtractPlainTextFromRtfInvokeName,new Variant[] { varRtfText,varPlainTextRef });
        result = varRes.getBoolean();
        // Plain text is appended only when the conversion reports success.
        if(result) {
            plainTextBuffer.append(varPlainTextRef.getStringRef());
        }
        return result;
    }
}
