package com.pellerel.cameo.v22;

import com.nomagic.magicdraw.openapi.uml.ModelElementsManager;
import com.nomagic.magicdraw.uml.symbols.PresentationElement;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Namespace;

/**
 * Helpers for creating diagrams in the model, with the severity levels used for log entries.
 */
public class CameoModelCreator {

    /**
     * Severity passed with each log entry; the diagram creation below logs only at Error.
     */
    public enum TypeOfEntry {
        Information,
        Warning,
        Error
    }

    // Walks up the owner chain and creates the diagram in the first Namespace that accepts it.
    private Diagram createDiagramInValidOwnerHierarchy(Element owner, String diagramType) {
        // A null owner returns null without logging anything.
        if (owner == null) {
            return null;
        }

        // A rejected type returns null before any owner is tried.
        if (isInvalidDiagramType(diagramType)) {
            return null;
        }

        // The walk starts at the owner itself, so a Namespace owner is tried before any of its
        // ancestors.
        Element currentOwner = owner;
        while (currentOwner != null) {
            // createDiagram takes a Namespace, so owners of other kinds are skipped without an
            // attempt.
            if (currentOwner instanceof Namespace) {
                // The first Namespace that accepts the diagram wins; higher ancestors are never
                // tried after a success.
                try {
                    return ModelElementsManager
                            .getInstance()
                            .createDiagram(
                                    diagramType,
                                    (Namespace) currentOwner);

                } catch (IllegalArgumentException ex) {
                    // A rejection is logged and the walk continues with the next owner instead of
                    // aborting, so one call can log one error per Namespace ancestor.
                    WritteInLog(
                            "IllegalArgumentException creating diagram of type: " + diagramType
                                    + " in owner: " + safeHumanName(currentOwner)
                                    + " owner type: " + safeHumanType(currentOwner)
                                    + ". Error: " + ex.getMessage(),
                            TypeOfEntry.Error);

                } catch (Exception ex) {
                    // Any other failure is treated the same way: logged, then the next owner up is
                    // tried.
                    WritteInLog(
                            "Error creating diagram of type: " + diagramType
                                    + " in owner: " + safeHumanName(currentOwner)
                                    + " owner type: " + safeHumanType(currentOwner)
                                    + ". Error: " + ex.getMessage(),
                            TypeOfEntry.Error);
                }
            }

            // The loop ends when getOwner returns null at the top of the hierarchy.
            currentOwner = currentOwner.getOwner();
        }

        // Reached only when no Namespace in the chain accepted the diagram, so callers must handle
        // null.
        return null;
    }

    // =========================================================
    // SMALL HELPERS USED BY THIS CLASS
    // =========================================================

    private boolean isBlank(String value) {
        // A whitespace-only string counts as blank, the same as null or empty.
        return value == null || value.trim().isEmpty();
    }

    /**
     * Normalises optional text, for example "  x " gives "x" and "   " gives null.
     */
    private String trimToNull(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }

    private String safeHumanName(Element element) {
        // String.valueOf turns a null human name into the text "null", so log messages never hold
        // a null reference.
        return element != null ? String.valueOf(element.getHumanName()) : "null";
    }

    private String safeHumanType(Element element) {
        return element != null ? String.valueOf(element.getHumanType()) : "null";
    }

    /**
     * "<null>" marks a missing element and "<unknown>" an element whose name lookup threw, so the
     * two cases stay apart in output.
     */
    private String safePresentationName(PresentationElement presentationElement) {
        if (presentationElement == null) {
            return "<null>";
        }

        try {
            return presentationElement.getHumanName();
        } catch (Exception ex) {
            return "<unknown>";
        }
    }

    // Maps a diagram type identifier from SRL to the Cameo diagram type name; unknown types pass through.
    private String getDiagramTypeFromSrl(String diagramTypeFromSrl) {
        // Null and blank input are returned unchanged, which also keeps null away from the String
        // switch, where it would throw NullPointerException.
        if (isBlank(diagramTypeFromSrl)) {
            return diagramTypeFromSrl;
        }

        // Matching is exact and case-sensitive with no trimming, so a key with extra spaces falls
        // through to default unchanged.
        switch (diagramTypeFromSrl) {
            case "NAFv4_ADMBw_Concept_Viewpoints_C1_Capability_Taxonomy":
                return "C1 Capability Taxonomy";

            case "NAFv4_ADMBw_Concept_Viewpoints_Cr_Capability_Roadmap":
                return "Capability Roadmap Cr";

            case "NAFv4_ADMBw_Concept_Viewpoints_C2_Enterprise_Vision":
                return "C2 Enterprise Vision";

            case "NAFv4_ADMBw_Concept_Viewpoints_C3_Capability_Dependencies":
                return "C3 Capability Dependencies";

            case "NAFv4_ADMBw_Concept_Viewpoints_C4_Standard_Process":
                return "C4 Standard Process";

            case "NAFv4_ADMBw_Concept_Viewpoints_C5_Effects":
                return "C5 Effects";

            case "NAFv4_ADMBw_Concept_Viewpoints_C7_Performance_Parameters":
                return "C7 Performance Parameters";

            case "NAFv4_ADMBw_Concept_Viewpoints_C8_Planning_Assumption":
                return "C8 Planning Assumption";

            case "NAFv4_ADMBw_Logical_Specification_Viewpoints_Lr_Lines_of_Development":
                return "Lines of Development Lr";

            case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L1_Node_Types":
                return "L1 Node Types";

            case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L2_L3_Logical_Concept":
                return "L2-L3 Logical Concept";

            case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L2_Logical_Scenario":
                return "L2 Logical Scenario";

            case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L3_Node_Interactions":
                return "L3 Node Interactions";

            case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L4_Logical_Activities":
                return "L4 Logical Activities";

            case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L5_Logical_States":
                return "L5 Logical States";

            case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L6_Logical_Sequence":
                return "L6 Logical Sequence";

            case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L7_Information_Model":
                return "L7 Information Model";

            case "NAFv4_ADMBw_Logical_Specification_Viewpoints_L8_Logical_Constraints":
                return "L8 Logical Constraints";

            case "NAFv4_ADMBw_Logical_Specification_Viewpoints_Business_Process":
                return "Business Process";

            case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_P1_Resource_Types":
                return "P1 Resource Types";

            case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_P2_Resource_Structure":
                return "P2 Resource Structure";

            case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_P3_Resource_Connectivity":
                return "P3 Resource Connectivity";

            case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_P4_Resource_Functions":
                return "P4 Resource Functions";

            case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_P5_Resource_States":
                return "P5 Resource States";

            case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_P6_Resource_Sequence":
                return "P6 Resource Sequence";

            case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_P7_Data_Model":
                return "P7 Data Model";

            case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_P8_Resource_Constraints":
                return "P8 Resource Constraints";

            case "NAFv4_ADMBw_Requirement_Viewpoints_R2_Requirement_Catalogue":
                return "R2 Requirement Catalogue";

            case "NAFv4_ADMBw_Requirement_Viewpoints_R3_Requirement_Dependencies":
                return "R3 Requirement Dependencies";

            case "NAFv4_ADMBw_Requirement_Viewpoints_R7_Requirement_Derivation":
                return "R7 Requirement Derivation";

            case "NAFv4_ADMBw_Requirement_Viewpoints_R8_Requirement_Fulfillment":
                return "R8 Requirement Fulfillment";

            case "NAFv4_ADMBw_Requirement_Viewpoints_Rr_Requirement_Realization":
                return "Rr Requirement Realization";

            case "NAFv4_ADMBw_Service_Specification_Viewpoints_C1_S1_Capability_to_Service_Mapping":
                return "C1-S1 Capability to Service Mapping";

            case "NAFv4_ADMBw_Service_Specification_Viewpoints_S1_Service_Taxonomy":
                return "S1 Service Taxonomy";

            case "NAFv4_ADMBw_Service_Specification_Viewpoints_S2_Service_Composition":
                return "S2 Service Composition";

            case "NAFv4_ADMBw_Service_Specification_Viewpoints_S3_Service_Interfaces":
                return "S3 Service Interfaces";

            case "NAFv4_ADMBw_Service_Specification_Viewpoints_S4_Service_Functions":
                return "S4 Service Functions";

            case "NAFv4_ADMBw_Service_Specification_Viewpoints_S5_Service_States":
                return "S5 Service States";

            case "NAFv4_ADMBw_Service_Specification_Viewpoints_S6_Service_Interactions":
                return "S6 Service Interactions";

            case "NAFv4_ADMBw_Service_Specification_Viewpoints_S7_Service_Interface_Parameters":
                return "S7 Service Interface Parameters";

            case "NAFv4_ADMBw_Service_Specification_Viewpoints_S8_Service_Policy":
                return "S8 Service Policy";

            case "NAFv4_ADMBw_Service_Specification_Viewpoints_Sr_Service_Roadmap":
                return "Sr Service Roadmap";

            case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_Pr_Configuration_Management":
                return "Pr Configuration Management";

            case "NAFv4_ADMBw_Physical_Resource_Specification_Viewpoints_L4_P4_Activity_To_Function_Mapping":
                return "L4-P4 Activity To Function Mapping";

            // Keys come in both spaced and underscored spellings, for example "SysML Activity
            // Diagram" and "UML_SysML_Activity_Diagram", and each spelling needs its own case.
            case "SysML Activity Diagram":
                return "Activity Diagram";
            case "SysML_Requirement_Diagram":
                return "Requirement Diagram";
            // Several keys map to the same Cameo name, and some keys are identical to their
            // result; those entries only make the accepted spelling explicit.
            case "Block Definition Diagram":
                return "SysML Block Definition Diagram";
            case "SysML Block Definition Diagram":
                return "SysML Block Definition Diagram";
            case "SysML_Internal_Block_Diagram":
                return "SysML Internal Block Diagram";
            case "SysML_Parametric_Diagram":
                return "SysML Parametric Diagram";
            case "SysML Sequence Diagram":
                return "SysML Sequence Diagram";
            case "SequenceDiagram":
                return "SysML Sequence Diagram";
            case "SysML Use Case Diagram":
                return "Use Case Diagram";

            case "UML_Class_Interface_Diagram":
                return "Class Diagram";

            case "UML_Object_Diagram":
                return "Object Diagram";

            case "UML_Communication_Diagram":
                return "Communication Diagram";

            case "UML_Component_Diagram":
                return "Component Diagram";

            case "UML_Composite_Structure_Diagram":
                return "Composite Structure Diagram";

            case "UML_Deployment_Diagram":
                return "Deployment Diagram";

            case "UML_Interaction_Overview_Diagram":
                return "Interaction Overview Diagram";

            case "UML_Profile_Diagram":
                return "Profile Diagram";

            case "SysML Internal Block Diagram":
                return "SysML Internal Block Diagram";

            case "UML_SysML_Arcadia_Class_BlockDef_Interface_Diagram":
                return "SysML Block Definition Diagram";

            case "UML_SysML_Activity_Diagram":
                return "Activity Diagram";

            case "UML_SysML_Arcadia_Sequence_Diagram":
                return "Sequence Diagram";

            case "UML_SysML_Arcadia_State_Machine_Modes_Diagram":
                return "SysML State Machine Diagram";

            case "UML_SysML_Package_Diagram":
                return "Package Diagram";

            case "UML_SysML_Use_Case_Diagram":
                return "Use Case Diagram";

            // Unknown identifiers are returned as given, so they reach createDiagram unchanged and
            // are accepted or rejected there.
            default:
                return diagramTypeFromSrl;
        }
    }

}
