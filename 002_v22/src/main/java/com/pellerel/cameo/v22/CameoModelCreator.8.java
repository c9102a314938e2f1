package com.pellerel.cameo.v22;
import com.nomagic.magicdraw.core.Project;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.commonbehaviors.mdbasicbehaviors.Behavior;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.FinalState;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.State;
import com.pellerel.cameo.v22.helpers.ModelElementsHelper;
import com.pellerel.cameo.v22.helpers.Srl2Helper;
import com.pellerel.srl.model.Artifact;
import java.util.HashMap;

public class CameoModelCreator {

	/**
	 * Severity passed to WritteInLog. The steps in this class log only Information.
	 */
	public enum TypeOfEntry {
		Information,
		Warning,
		Error
	}

	private Project _project = null;
	/**
	 * Must be assigned before createState runs. Every TryToSet method calls containsKey or get on
	 * this map without a null check, so a null map throws NullPointerException.
	 */
	HashMap<String, Element> exsistingElements = null;
	/**
	 * Holds artifacts still to be built, keyed by id. Behaviour ids referenced by a state are
	 * looked up here when no existing element has that id.
	 */
	public HashMap<String, Artifact> artifactToCreateById = new HashMap<>();
	
	/**
	 * Does an exact, case-sensitive match against the fixed names below. Null and any unlisted
	 * spelling return false. Several diagrams appear under both a spaced and an underscored name,
	 * and each accepted spelling needs its own case.
	 */
	private Boolean isWellKnowedDiagramType(String type) {
		
		String diagramTypeValue = type;
		
		if (diagramTypeValue == null)
			return false;
		
		switch (diagramTypeValue) {
		case "Use Case" : 
			return true;
		case "Use Case Diagram": 
			return true;
		case "Requirement Diagram": 
			return true;
		case "Requirements Diagram": 
			return true;
		case "Block Definition Diagram": 
			return true;
		case "Internal Diagram": 
			return true;
		case "Class Diagram": 
			return true;
		case "Component Diagram": 
			return true;
		case "Composite Structure Diagram": 
			return true;
		case "Activity Diagram": 
			return true;
		case "Sequence Diagram": 
			return true;
		case "Parametric Diagram": 
			return true;
		case "PackageDiagram": 
			return true;
		case "State Machine Diagram" : 
			return true;
		case "Communication Diagram" : 
			return true;
		case "Object Diagram" : 
			return true;
		case "Deployment Diagram" : 
			return true;
		case "Profile Diagram" : 
			return true;
		case "Interaction Overview Diagram" : 
			return true;
		case "SysML Use Case Diagram" : 
			return true;
		case "SysML Block Definition Diagram" : 
			return true;
		case "SysML Internal Block Diagram" : 
			return true;
		case "SysML Parametric Diagram" : 
			return true;
		case "SysML Package Diagram" : 
			return true;
		case "SysML State Machine Diagram" : 
			return true;
		case "SysML Sequence Diagram" : 
			return true;
		case "SysML Activity Diagram" : 
			return true;
		case "SysML_Requirement_Diagram" : 
			return true;
		case "SysML_Internal_Block_Diagram" : 
			return true;
		case "SysML_Parametric_Diagram" : 
			return true;
		case "UML_Communication_Diagram" : 
			return true;
		case "UML_Interaction_Overview_Diagram" : 
			return true;
		case "UML_Object_Diagram" : 
			return true;
		case "UML_Component_Diagram" : 
			return true;
		case "UML_Composite_Structure_Diagram" : 
			return true;
		case "UML_Profile_Diagram" : 
			return true;
		case "UML_Deployment_Diagram" : 
			return true;
		case "UML_Class_Interface_Diagram" : 
			return true;
		case "UML_SysML_Package_Diagram" : 
			return true;
		case "UML_SysML_Use_Case_Diagram" : 
			return true;
		case "UML_SysML_Activity_Diagram" : 
			return true;
		case "UML_SysML_Arcadia_Class_BlockDef_Interface_Diagram" : 
			return true;
		case "UML_SysML_Arcadia_Sequence_Diagram" : 
			return true;
		case "UML_SysML_Arcadia_State_Machine_Modes_Diagram" : 
			return true;
		case "NAFv4_ADMBw_Concept_Viewpoints_C1_Capability_Taxonomy" : 
			return true;
		case "NAFv4_ADMBw_Concept_Viewpoints_C2_Enterprise_Vision" : 
			return true;
		case "NAFv4_ADMBw_Concept_Viewpoints_C3_Capability_Dependencies" : 
			return true;
		case "NAFv4_ADMBw_Concept_Viewpoints_C4_Standard_Process" : 
			return true;
		case "NAFv4_ADMBw_Concept_Viewpoints_C5_Effects" : 
			return true;
		case "NAFv4_ADMBw_Concept_Viewpoints_C7_Performance_Parameters" : 
			return true;
		case "NAFv4_ADMBw_Concept_Viewpoints_C8_Planning_Assumption" : 
			return true;
		case "NAFv4_ADMBw_Concept_Viewpoints_Cr_Capability_Roadmap" : 
			return true;
		case "NAFv4_ADMBw_Service_Specification_Viewpoints_C1_S1_Capability_to_Service_Mapping" : 
			return true;
		case "NAFv4_ADMBw_Service_Specification_Viewpoints_S1_Service_Taxonomy" : 
			return true;
		case "NAFv4_ADMBw_Service_Specification_Viewpoints_S2_Service_Composition" : 
			return true;
		case "NAFv4_ADMBw_Service_Specification_Viewpoints_S3_Service_Interfaces" : 
			return true;
		case "NAFv4_ADMBw_Service_Specification_Viewpoints_S4_Service_Functions" : 
			return true;
		case "NAFv4_ADMBw_Service_Specification_Viewpoints_S5_Service_States" : 
			return true;
		case "NAFv4_ADMBw_Service_Specification_Viewpoints_S6_Service_Interactions" : 
			return true;
		case "NAFv4_ADMBw_Service_Specification_Viewpoints_S7_Service_Interface_Parameters" : 
			return true;
		case "NAFv4_ADMBw_Service_Specification_Viewpoints_S8_Service_Policy" : 
			return true;
		case "NAFv4_ADMBw_Service_Specification_Viewpoints_Sr_Service_Roadmap" : 
			return true;
		case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L1_Node_Types" : 
			return true;
		case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L2_Logical_Scenario" : 
			return true;
		case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L2_L3_Logical_Concept" : 
			return true;
		case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L3_Node_Interactions" : 
			return true;
		case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L4_Logical_Activities" : 
			return true;
		case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L5_Logical_States" : 
			return true;
		case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L6_Logical_Sequence" : 
			return true;
		case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L7_Information_Model" : 
			return true;
		case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L8_Logical_Constraints" : 
			return true;
		case "NAFv4_ADMBw_Logical_Specification_Viewpoints_Lr_Lines_of_Development" : 
			return true;
		case "NAFv4_ADMBw_Logical_Specification_Viewpoints_Business_Process" : 
			return true;
		case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_P1_Resource_Types" : 
			return true;
		case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_P2_Resource_Structure" : 
			return true;
		case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_P3_Resource_Connectivity" : 
			return true;
		case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_P4_Resource_Functions" : 
			return true;
		case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_L4_P4_Activity_To_Function_Mapping" : 
			return true;
		case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_P5_Resource_States" : 
			return true;
		case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_P6_Resource_Sequence" : 
			return true;
		case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_P7_Data_Model" : 
			return true;
		case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_P8_Resource_Constraints" : 
			return true;
		case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_Pr_Configuration_Management" : 
			return true;
		case "NAFv4_ADMBw_Requirement_Viewpoints_R2_Requirement_Catalogue" : 
			return true;
		case "NAFv4_ADMBw_Requirement_Viewpoints_R3_Requirement_Dependencies" : 
			return true;
		case "NAFv4_ADMBw_Requirement_Viewpoints_R7_Requirement_Derivation" : 
			return true;
		case "NAFv4_ADMBw_Requirement_Viewpoints_R8_Requirement_Fulfillment" : 
			return true;
		case "NAFv4_ADMBw_Requirement_Viewpoints_Rr_Requirement_Realization" : 
			return true;

		}	
			
		return false;
	}
	
	
	/**
	 * Builds a State named after the artifact and fills the entry, do and exit slots
	 * independently. A slot that no source resolves stays empty, and the state is returned either
	 * way. The artifact must be non-null because its name is read without a guard.
	 */
	private Element createState(Artifact artifact) {
		State state = _project.getElementsFactory().createStateInstance();
		state.setName(artifact.getName());
		
		String entryActivityId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getDataValueByKey(artifact, "EntryBehaviourId"));
		String doActivityId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getDataValueByKey(artifact, "DoBehaviourId"));
		String exitActivityId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getDataValueByKey(artifact, "ExitBehaviourId"));
		
		// Each slot first tries the id read from the artifact's data values. The singleton
		// property is consulted only when that leaves the slot unset, so a data value that
		// resolves to a Behavior wins over the property.
		Boolean result = TryToSetEntryActivityInState(state, entryActivityId);
		
		if (!result) {
			entryActivityId = Srl2Helper.Instance.GetIdFromSingletonProperty(artifact, 100 /* Entry */);
			result = TryToSetEntryActivityInState(state, entryActivityId);
		}
		
		result = TryToSetActivityDo(state, doActivityId);
		
		if (!result) {
			doActivityId = Srl2Helper.Instance.GetIdFromSingletonProperty(artifact, 101 /* Do */);
			result = TryToSetActivityDo(state, doActivityId);
		}
		
		result = TryToSetActivityExit(state, exitActivityId);
		
		if (!result) {
			exitActivityId = Srl2Helper.Instance.GetIdFromSingletonProperty(artifact, 102 /* Exit */);
			result = TryToSetActivityExit(state, exitActivityId);
		}
			
		return state;
	}

	/**
	 * Resolves the exit behaviour the same way as the entry and do slots, but logs nothing.
	 */
	private Boolean TryToSetActivityExit(State state, String exitActivityId) {
		Boolean result = false;
		if (exitActivityId != null) {
			
			if (!exitActivityId.isEmpty() && exsistingElements.containsKey(exitActivityId) == false) {
				
				if (artifactToCreateById.containsKey(exitActivityId)) {
					Artifact exitActivityArtifact = artifactToCreateById.get(exitActivityId);
					Element exitActivityElement = this.createCameoElementFromSrl(exitActivityArtifact);
					if (exitActivityElement != null) {
						if (exitActivityElement != null && exitActivityElement instanceof Behavior) {
							state.setExit((Behavior)exitActivityElement);
							result = true;
						}
					}
				}
			}
			else {
				Element exitActivityElement = exsistingElements.get(exitActivityId);
				if (exitActivityElement != null && exitActivityElement instanceof Behavior) {
					state.setExit((Behavior)exitActivityElement);
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Resolves the do activity the same way as the entry slot: an existing element first,
	 * otherwise an artifact from artifactToCreateById, and it must be a Behavior.
	 */
	private Boolean TryToSetActivityDo(State state, String doActivityId) {
		Boolean result = false;
		if (doActivityId != null) {
			
			WritteInLog("Trying to create do Activity", TypeOfEntry.Information);
			
			if (!doActivityId.isEmpty() && exsistingElements.containsKey(doActivityId) == false) {

				WritteInLog("Trying to recover do Activity as SRL artifact", TypeOfEntry.Information);
			
				if (artifactToCreateById.containsKey(doActivityId)) {
					Artifact doActivityArtifact = artifactToCreateById.get(doActivityId);
					Element doActivityElement = createCameoElementFromSrl(doActivityArtifact);
					if (doActivityElement != null) {
						WritteInLog("Do Activity SRL artifact created successfully", TypeOfEntry.Information);
						if (doActivityElement != null && doActivityElement instanceof Behavior) {
							WritteInLog("Trying to set element as entry State", TypeOfEntry.Information);
							state.setDoActivity((Behavior)doActivityElement);
							result = true;
						}
					}
				}
			}
			else {
				Element doActivityElement = exsistingElements.get(doActivityId);
				if (doActivityElement != null && doActivityElement instanceof Behavior) {
					state.setDoActivity((Behavior)doActivityElement);
					result = true;
				}
			}
		}
		return result;
	}

	
	/**
	 * Resolves entryActivityId to a Behavior and sets it as the state's entry. An id missing from
	 * exsistingElements is built from artifactToCreateById. A null id, or an id found in neither
	 * map, leaves the entry unset and returns false. An element that is not a Behavior is
	 * rejected.
	 */
	private Boolean TryToSetEntryActivityInState(State state, String entryActivityId) {
		Boolean result = false; 
		
		if (entryActivityId != null) {
			
			WritteInLog("Trying to create Entry Activity", TypeOfEntry.Information);
			
			// An empty id fails this test and falls into the else branch, so it is looked up among
			// the existing elements rather than skipped.
			if (!entryActivityId.isEmpty() && exsistingElements.containsKey(entryActivityId) == false) {

				WritteInLog("Trying to recover Entry Activity as SRL artifact", TypeOfEntry.Information);		
			
				if (artifactToCreateById.containsKey(entryActivityId)) {
					Artifact entryActionArtifact = artifactToCreateById.get(entryActivityId);
					Element entryActionElement = createCameoElementFromSrl(entryActionArtifact);
					if (entryActionElement != null) {
						WritteInLog("Entry Activity SRL artifact created successfully", TypeOfEntry.Information);
						if (entryActionElement != null && entryActionElement instanceof Behavior) {
							WritteInLog("Trying to set element as entry State", TypeOfEntry.Information);
							state.setEntry((Behavior)entryActionElement);
							result = true;
						}
					}
				}
			}
			else {
				
				WritteInLog("Entry Activity already exists, trying to recover", TypeOfEntry.Information);
							
				// In this branch the id is either empty or a key of the map, so a null here means
				// an empty id with no entry or a key mapped to null.
				Element entryActionElement = exsistingElements.get(entryActivityId);
				if (entryActionElement != null && entryActionElement instanceof Behavior) {
					state.setEntry((Behavior)entryActionElement);
					result = true;
				}
				else if (entryActionElement == null) {
					WritteInLog("Entry Activity is null", TypeOfEntry.Information);				
				}
				else {
					WritteInLog("Entry Activity already exists but is not Behaviour", TypeOfEntry.Information);				
				}
			}
		}
		
		return result;
	}

	
	/**
	 * Returns null when artifact is null, unlike createState, so callers must handle a null
	 * element.
	 */
	private Element createFinalState(Artifact artifact) {
		FinalState newFinalState = null;
		if (artifact != null) {
			newFinalState = _project.getElementsFactory().createFinalStateInstance();
			newFinalState.setName(artifact.getName());
		}
		return newFinalState;
	}

}
