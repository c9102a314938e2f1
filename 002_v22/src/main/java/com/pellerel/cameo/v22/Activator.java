/*
 * MagicDraw plugin entry point that opens a remote project from a connection file and ties each
 * opened project to a server listener. When the connection file exists, init() schedules an
 * after-startup task that reads the file, decrypts it with CryptoUtils, splits it into five TWC
 * parameters and passes them to CameoModelParser to connect and open the remote project, deleting
 * both connection files whatever the outcome. It then creates one ModelSrlServerWrapper shared by
 * all projects and registers a project listener that starts a ServerEventListener on open and
 * signals it on close. close() unregisters the model instance of the most recently opened
 * project's listener before disposing the server.
 */
package com.pellerel.cameo.v22;

import com.nomagic.magicdraw.core.Application;
import com.nomagic.magicdraw.core.Project;
import com.nomagic.magicdraw.core.project.ProjectEventListenerAdapter;
import com.nomagic.magicdraw.plugins.Plugin;
import com.pellerel.cameo.v22.server.ModelSrlServerWrapper;
import com.pellerel.cameo.v22.server.ServerEventListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.commons.io.IOUtils;

	/**
	 *  Activator class is responsible to start ModelSRL magicDraw plugin
	 */
	public class Activator extends Plugin {

		/**
		 * Overwritten on every project open, so close() only sees the listener of the last project
		 * opened.
		 */
		ServerEventListener listener = null;
		/**
		 * One listener per open project, so projectClosed can signal the right listener.
		 */
		HashMap<Project, ServerEventListener> listeners = new HashMap<Project, ServerEventListener>();
		/**
		 * Created in init() after the startup task is scheduled; close() skips all cleanup while
		 * it is still null.
		 */
		ModelSrlServerWrapper Server=null;
		/**
		 * The five TWC fields below are filled from the decrypted connection file, in array order
		 * 1, 2, 3, 4 and 0 for the HTTPS flag.
		 */
		String twcServerUrlFromParameters = null;
		String twcServerUser = null;
		String twcServerPassword = null;
		String twcProjectInfo = null;
		boolean twcIsHttps = false;
		
		/**
		 * Field separator in the decrypted content; String.split treats it as a regular
		 * expression, which matches literally here since it holds no metacharacters.
		 */
		String separatorValueOfString="@trcParameter@";
		/**
		 * Relative path, so the file is looked up in the process working directory.
		 */
		String valueOfConnectionFileName="conInfo.ciph";
		/**
		 * Never read here, only deleted in the finally block of the startup task.
		 */
		String valueOfConnectionUnFileName="conInfoUnCiph.ciph";
		String[] twcParametersAsArray = null;
		
		@Override
		public void init() {

			File f = new File(valueOfConnectionFileName);
			// connection file present: open the remote project once the application has started
			if(f.exists())
			{
				// Deferred so the connection is made only once the application has finished
				// starting.
				Application.getInstance().addActivityAfterStartup(new Runnable() {
					@Override
					public void run() {
						try {
							try{
								// Checked again because the task runs later and the file may be
								// gone by then.
								File encryptedFile = new File(valueOfConnectionFileName);
								if(encryptedFile.exists()) {
									String key = "";
						
									String contentEncrypted;
									try (InputStream inputStreamStart = new FileInputStream(encryptedFile)) {
										// The single-argument IOUtils.toString decodes with the
										// platform default charset.
										contentEncrypted = IOUtils.toString(inputStreamStart);
									}
									String fileDecryptedContent = CryptoUtils.dc_decrypt(contentEncrypted, key);
									
									twcParametersAsArray = fileDecryptedContent.split(separatorValueOfString);
							        
							        // The connection file is removed as soon as its content is in
							        // memory, before any parsing.
							        if (encryptedFile != null)
							        	encryptedFile.delete();
							        encryptedFile = null;
									
								}
							}catch(IOException ex)
					        {
						        	//do nothing
					        }
							
							//TWC parameters
					        if (twcParametersAsArray != null && twcParametersAsArray.length >= 5) {
							        		        	
							    // Carriage returns are stripped from each field;
							    // Boolean.parseBoolean yields true only for "true" in any case, so
							    // a value such as "yes" gives false.
							    if (twcParametersAsArray[0] != null)
							    	twcIsHttps = Boolean.parseBoolean(twcParametersAsArray[0].replace("\r", ""));  
					        	if (twcParametersAsArray[1] != null)
					        		twcServerUrlFromParameters = twcParametersAsArray[1].replace("\r", "");
					        	if (twcParametersAsArray[2] != null)
					        		twcServerUser = twcParametersAsArray[2].replace("\r", "");
					        	if (twcParametersAsArray[3] != null)
					        		twcServerPassword = twcParametersAsArray[3].replace("\r", "");
					        	if (twcParametersAsArray[4] != null)
					        		twcProjectInfo = twcParametersAsArray[4].replace("\r", "");
					        }
							
			        		//connect to TWC server and open the remote project
			        		CameoModelParser.ConnectToTeamWorkCloudAndOpenRemoteProject(twcServerUrlFromParameters, twcServerUser, twcServerPassword, twcProjectInfo, twcIsHttps);
			        		
			        	} catch(Exception ex) {
			        		// Any failure while decrypting, parsing or connecting ends the task
			        		// quietly; the finally block still runs.
			        		return;
			        	}finally {
			        		// Runs on success and failure alike, so neither connection file is
			        		// left behind.
			        		File encryptedFileUn = new File(valueOfConnectionUnFileName);
					        if (encryptedFileUn.exists())
					        	encryptedFileUn.delete();
					        File encryptedFile = new File(valueOfConnectionFileName);
					        if (encryptedFile.exists())
					        	encryptedFile.delete();
			        	}
					}
				});
				
			}
			
			// The same wrapper instance is handed to every ServerEventListener created below.
			Server = new ModelSrlServerWrapper();
		    Application.getInstance().getProjectsManager().addProjectListener(new ProjectEventListenerAdapter() {
		        
		    	@Override
		        public void projectOpened(Project project) {
		    		// Each opened project gets its own listener started at once; the map entry is
		    		// removed again when the project closes.
		    		listener = new ServerEventListener(project, Server);
		    		listeners.put(project, listener);
			        listener.start();
		        }
		        @Override
		        public void projectClosed(Project project) {
        			// inform listener that project has been closed
		        	listeners.remove(project).sendCloseProjectSignal();
		        }
		    });

	}// init()


	/**
	 * This called when MagicDraw closes this plugin
	 */
	public boolean close() {
		// Stays null when no project was ever opened or the listener has no instance ID, and then
		// unregistering is skipped.
		String modelInstanceID=null;
		if (Server != null)
		{
			//unregister the model instance before disposing the server
			if (listener != null)
				modelInstanceID = listener.getModelInstanceID();
			if (modelInstanceID != null)
			{
				StringBuffer errorSrlBuffer = new StringBuffer();
				// Unregistering must come before dispose() below, which releases the server.
				Server.UnregisterInstance(modelInstanceID, errorSrlBuffer);
			}
			
			Server.dispose();
		}

		// Returning true lets MagicDraw proceed with closing the plugin.
		return true;
	}

	/**
	 * @see com.nomagic.magicdraw.plugins.Plugin#isSupported()
	 */
	public boolean isSupported() {
		// The plugin declares itself supported in every environment.
		return true;
	}

}
