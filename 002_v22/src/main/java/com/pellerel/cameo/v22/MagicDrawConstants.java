/*
 * String constants for artifact type names, request keys, command names and diagram types, shared
 * across the plugin. Every member is a public static final String, so values are compared as exact
 * text and any change must match whatever produces or reads these strings.
 */
package com.pellerel.cameo.v22;

public class MagicDrawConstants {


	/**
	 * Result artifact type name and the request key asking for the logical model.
	 */
	public static final String MagicDrawModelResultArtTypeName = "Model Result";
	public static final String RequestLogicalModel = "LogicalModel";
	
	
	/**
	 * Artifact type names for the model, instances, elements, actions and one result type per
	 * diagram kind.
	 */
	public static final String MagicDrawModelArtTypeName = "MagicDrawModel";
	public static final String MagicDrawInstanceArtTypeName = "MagicDrawInstance";
	public static final String MagicDrawElementArtTypeName = "MagicDraw Element";
	public static final String MagicDrawActionArtTypeName = "MagicDraw Action";
	public static final String MagicDrawResultArtTypeName = "MagicDrawResult";
	public static final String MagicDrawStateMachineResultArtTypeName = "MagicDrawStateMachineResult";
	public static final String MagicDrawActivityDiagramResultArtTypeName = "MagicDrawActivityDiagramResult";
	public static final String MagicDrawUseCaseDiagramResultArtTypeName = "MagicDrawUseCaseDiagramResult";
	public static final String MagicDrawSequenceDiagramResultArtTypeName = "MagicDrawSequenceDiagramResult";
	public static final String MagicDrawBlockDefinitionDiagramResultArtTypeName = "MagicDrawBlockDefinitionDiagramResult";
	public static final String MagicDrawInternalBlockDiagramResultArtTypeName = "MagicDrawInternalBlockDiagramResult";
	public static final String MagicDrawRequirementDiagramResultArtTypeName = "MagicDrawRequirementDiagramResult";
	public static final String MagicDrawPackageDiagramResultArtTypeName = "MagicDrawPackageDiagramResult";
	public static final String MagicDrawParametricDiagramResultArtTypeName = "MagicDrawParametricDiagramResult";
	/**
	 * Request values and keys for listing every state machine diagram, requesting one by its ID,
	 * or asking for all contents.
	 */
	public static final String RequestAllStateMachines = "AllStateMachineDiagrams";
	public static final String MagicDrawStateMachineDiagramRequest = "StateMachineDiagramRequest";
	public static final String RequestedStateMachineDiagramId = "StateMachineDiagramId";
	public static final String RequestAllContents = "AllContents";

	
	/**
	 * Command artifact type and the names of create, delete and update commands.
	 */
	public static final String MagicDrawCommandArtTypeName = "Command";
	public static final String MagicDrawCreateLogicalModelCommandArtName = "Create Logical Model";
	public static final String MagicDrawCreateSingleElementCommandArtName = "Create Single Element";

	public static final String MagicDrawDeleteCommandArtName = "Delete";
	public static final String MagicDrawUpdateCommandArtName = "Update";

	/**
	 * Diagram type strings matched exactly; the requirement type carries no "SysML " prefix,
	 * unlike the others.
	 */
	public static final String StateMachineDiagramType = "SysML State Machine Diagram";
	public static final String ActivityDiagramType = "SysML Activity Diagram";
	public static final String BlockDefinitionDiagramType = "SysML Block Definition Diagram";
	public static final String SequenceDiagramType = "SysML Sequence Diagram";
	public static final String UseCaseDiagramType = "SysML Use Case Diagram";
	public static final String InternalBlockDiagramType = "SysML Internal Block Diagram";
	public static final String RequirementDiagramType = "Requirement Diagram";
	public static final String ParametricDiagramType = "SysML Parametric Diagram";
	public static final String PackageDiagramType = "SysML Package Diagram";
	
	
	/**
	 * Names of the commands for closing a project and fetching stereotypes.
	 */
	public static final String CloseProjectCommandName = "CLOSE PROJECT";
	public static final String GetAllStereotypesCommandName = "Get Stereotypes";
}
