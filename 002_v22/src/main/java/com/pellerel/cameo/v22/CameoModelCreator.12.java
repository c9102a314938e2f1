package com.pellerel.cameo.v22;

import com.nomagic.magicdraw.core.Project;
import com.nomagic.uml2.ext.jmi.helpers.CoreHelper;
import com.nomagic.uml2.ext.jmi.helpers.StereotypesHelper;
import com.nomagic.uml2.ext.magicdraw.activities.mdcompleteactivities.ParameterEffectKindEnum;
import com.nomagic.uml2.ext.magicdraw.auxiliaryconstructs.mdinformationflows.InformationFlow;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Association;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.ElementImport;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.PackageImport;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Parameter;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.ParameterDirectionKindEnum;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdinternalstructures.ConnectableElement;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdinternalstructures.Connector;
import com.nomagic.uml2.ext.magicdraw.compositestructures.mdinternalstructures.ConnectorEnd;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Stereotype;
import com.nomagic.uml2.ext.magicdraw.mdusecases.Actor;
import com.pellerel.cameo.v22.helpers.ModelElementsHelper;
import com.pellerel.cameo.v22.helpers.Srl2Helper;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.Property;
import java.util.HashMap;
import java.util.List;

/*
 * Builds Cameo elements from SRL artifacts (parameters, packages, properties, connectors,
 * flows, actors and classes) and wires up connector ends and their parts.
 */
public class CameoModelCreator
{
    /**
     * Severity passed to WritteInLog; every entry written by this class uses Information.
     */
    public enum TypeOfEntry
    {
        Information,
        Warning,
        Error

    }

    private Project _project = null;

    /**
     * Must be assigned before any create method runs; every lookup below dereferences it without a
     * null check.
     */
    HashMap<String,Element> exsistingElements=null;
    /**
     * Pending artifacts keyed by id. An entry is built on demand when another element refers to an
     * id not yet in exsistingElements.
     */
    public HashMap<String, Artifact> artifactToCreateById = new HashMap<String,Artifact>();





    /**
     * Builds a Parameter named after the artifact; direction and effect come from its data values,
     * and the type is then handled from the artifact.
     */
    private Element createParameter(Artifact artifact)
    {
        Parameter newParameter=null;

        newParameter = _project.getElementsFactory().createParameterInstance();
        String directionType = Srl2Helper.Instance.getDataValueByKey(artifact, "TypeOfDataElement");
        newParameter.setName(artifact.getName());
        if (directionType!=null)
        {
            // Direction accepts either the keyword or its numeric code, with keywords compared
            // ignoring case. Any other value, or a missing one, leaves the direction at the
            // factory default.
            switch (directionType.toUpperCase()) {
                case "IN":

                case "2":
                    newParameter.setDirection(ParameterDirectionKindEnum.IN);
                    break;
                case "OUT":
                case "3":
                    newParameter.setDirection(ParameterDirectionKindEnum.OUT);
                    break;
                case "INOUT":
                case "9":
                    newParameter.setDirection(ParameterDirectionKindEnum.INOUT);
                    break;
                case "RETURN":
                case "10":
                    newParameter.setDirection(ParameterDirectionKindEnum.RETURN);
                    break;
                default:
                    break;
            }
        }

        String effect = Srl2Helper.Instance.getDataValueByKey(artifact, "EffectKind");

        if (effect!=null)
        {
            // Effect names are compared ignoring case. Unknown or missing values leave the effect
            // unset.
            switch (effect.toUpperCase()) {
                case "CREATE":
                    newParameter.setEffect(ParameterEffectKindEnum.CREATE);
                    break;
                case "DELETE":
                    newParameter.setEffect(ParameterEffectKindEnum.DELETE);
                    break;
                case "READ":
                    newParameter.setEffect(ParameterEffectKindEnum.READ);
                    break;
                case "UPDATE":
                    newParameter.setEffect(ParameterEffectKindEnum.UPDATE);
                    break;
                default:
                    break;
            }
        }

        ProcessRepresentingType(newParameter,artifact);

        return newParameter;
    }

    private Element createPackage(Artifact artifact)
    {
        com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Package newPackage = null;

        newPackage = _project.getElementsFactory().createPackageInstance();
        newPackage.setName(artifact.getName());
        return newPackage;
    }

    /**
     * Import relationships get no name; only their ends are set from the artifact.
     */
    private Element createPackageImport(Artifact artifact)
    {
        PackageImport newPackageImport = null;

        newPackageImport = _project.getElementsFactory().createPackageImportInstance();

        setRelationshipSourceAndTarget(newPackageImport,artifact);
        return newPackageImport;

    }

    private Element createElementImport(Artifact artifact)
    {
        ElementImport newElementImport = null;

        newElementImport = _project.getElementsFactory().createElementImportInstance();

        setRelationshipSourceAndTarget(newElementImport,artifact);

        return newElementImport;

    }

    private Element createProperty(Artifact artifact)
    {

        boolean IsCreatedImplicitly = false;

        com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property newProperty = null;

        // The paired association, if any, is read through singleton property key 97 and resolved
        // from the caches, which may build it on demand.
        Artifact pairedArtifactAssociation = Srl2Helper.Instance.GetArtifactFromSingletonProperty(artifact,97);

        if (pairedArtifactAssociation!=null)
        {
            Element paired = GetOrCreateElementFromCaches(pairedArtifactAssociation.getIdentifier());
            if (paired instanceof Association)
            {
                Association asoc = (Association)paired;
                List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> members =  asoc.getMemberEnd();
                // Only a two-ended association is reused: its first member end becomes this
                // property instead of a new instance. Any other association, or a non-association,
                // falls through to explicit creation below.
                if (members.size()==2)
                {
                    IsCreatedImplicitly = true;
                    WritteInLog("The property " + artifact.getName() + " was implicit via an association",TypeOfEntry.Information);
                    newProperty =  members.get(0);

                }
            } 
        }

        if (newProperty==null)
        {
            WritteInLog("The property " + artifact.getName() + " was created explicitly",TypeOfEntry.Information);
            newProperty = _project.getElementsFactory().createPropertyInstance();
        }

        newProperty.setName(artifact.getName());
        //Check For Stereotype
        String kind = Srl2Helper.Instance.getDataValueByKey(artifact,"Property_Kind");
        if(kind!=null)
        {
            // The match is exact and case-sensitive. An unknown or differently cased kind adds no
            // stereotype.
            switch (kind)
            {
                case "Reference_Property":
                    StereotypesHelper.addStereotypeByString(newProperty,"ReferenceProperty");
                    break;
                case "Part_Property":
                    StereotypesHelper.addStereotypeByString(newProperty,"PartProperty");
                    break;
                case "Constraint_Property":
                    StereotypesHelper.addStereotypeByString(newProperty,"ConstraintProperty");
                    break;
                case "Flow_Property":
                    StereotypesHelper.addStereotypeByString(newProperty,"FlowProperty");
                    break;
                case "Value_Property":
                    StereotypesHelper.addStereotypeByString(newProperty,"ValueProperty");
                    break;
            }

        }



        // An implicit property keeps what it already has from the association; only explicitly
        // created properties get their type handled from the artifact.
        if (!IsCreatedImplicitly)
        {
            ProcessRepresentingType(newProperty,artifact);
        }
        return newProperty;
    }

    /**
     * The connector is named after the artifact, and its ends and parts are resolved before it is
     * returned.
     */
    private Element createConnector(Artifact artifact)
    {
        Connector newConnector = null;

        newConnector = _project.getElementsFactory().createConnectorInstance();
        newConnector.setName(artifact.getName());

        String kind = Srl2Helper.Instance.getDataValueByKey(artifact,"Connector_Type");
        if (kind!=null)
        {
            // Only the exact string "Binding" adds a stereotype; other connector types are left
            // plain.
            if (kind.equals("Binding"))
            {
                StereotypesHelper.addStereotypeByString(newConnector,"BindingConnector");

            }
        }


        String sourceKey="{SourceId}";
        String targetKey="{TargetId}";


        //here is possible that the new connector need a Previous Creation of a part of his ends.
        //and if this is a need. The SRL Should have the other two singletonproperties to get a part with ports
        //for creating the parts of the souce end and target end. If they are available they are used to grant the correct
        //assigments on the model.


        WritteInLog("creating source and target for Connector: " + artifact.getName(),TypeOfEntry.Information);

        processRelationsSourceAndTargetForConnectors(newConnector,artifact,sourceKey, targetKey);
        return newConnector;
    }

    /**
     * Builds the flow and links whichever of source and target resolve; a side that cannot be
     * found is simply not added.
     */
    private Element createInformationFlow(Artifact artifact)
    {
        WritteInLog("creating information flow " + artifact.getName(),TypeOfEntry.Information);


        Element sourceElement= null;
        Element targetElement= null;



        InformationFlow infoFlow = null;

        infoFlow = _project.getElementsFactory().createInformationFlowInstance();

        String sourceId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact,"{SourceId}"));
        String targetId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact,"{TargetId}"));



        // Both ids must be non-null. If either is missing, neither end is looked up and the flow
        // is returned without source or target.
        if (sourceId!=null && targetId!=null)
        {
            // An element already in exsistingElements wins; only otherwise is the pending artifact
            // built. An id found in neither map leaves this side null, and it is skipped below.
            if (!exsistingElements.containsKey(sourceId))
            {
                if (artifactToCreateById.containsKey(sourceId))
                {
                    Artifact sourceNode = artifactToCreateById.get(sourceId);

                    sourceElement = createCameoElementFromSrl(sourceNode);
                    WritteInLog("Source created for informationflow: " + sourceNode.getName(),TypeOfEntry.Information);

                }
            }else
            {
                sourceElement = exsistingElements.get(sourceId);
            }

            if (!exsistingElements.containsKey(targetId))
            {

                if (artifactToCreateById.containsKey(targetId))
                {
                    Artifact targetNode = artifactToCreateById.get(targetId);


                    targetElement = createCameoElementFromSrl(targetNode);

                    WritteInLog("Target created for informationflow: " + targetNode.getName(),TypeOfEntry.Information);

                }


            }else
            {
                targetElement = exsistingElements.get(targetId);
            }


        }








        if (sourceElement!=null)
        {
            infoFlow.getSource().add(sourceElement);
        }

        if (targetElement!=null)
        {
            infoFlow.getTarget().add(targetElement);
        }

        Property type = artifact.GetPropertyByKey("ObjectFlowType");
        if (type!=null)
        {
            // Compared ignoring case, unlike the connector and property kinds.
            if (type.getValue().equalsIgnoreCase("ItemFlow"))
            {
                StereotypesHelper.addStereotypeByString(infoFlow, "ItemFlow");
            }
        }




        return infoFlow;
    }

    /**
     * Resolves both nodes, prepares connector end 0 for the source and end 1 for the target, then
     * sets client and supplier.
     */
    private void processRelationsSourceAndTargetForConnectors(Connector element,Artifact artifact, String sourceKeyProperty, String targetKeyProperty)
    {
        Element sourceElement= null;
        Element targetElement= null;

        String sourceId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact,sourceKeyProperty));
        String targetId = ModelElementsHelper.getCameoIdFromUri(Srl2Helper.Instance.getSourceOrTargetNodeByKey(artifact,targetKeyProperty));


        // Same resolution as for information flows: both ids are needed, existing elements are
        // preferred, then pending artifacts are built.
        if (sourceId!=null && targetId!=null)
        {
            if (!exsistingElements.containsKey(sourceId))
            {
                if (artifactToCreateById.containsKey(sourceId))
                {
                    Artifact sourceNode = artifactToCreateById.get(sourceId);

                    sourceElement = createCameoElementFromSrl(sourceNode);
                    WritteInLog("Source created for association:" + sourceNode.getName() ,TypeOfEntry.Information);

                }
            }else
            {
                sourceElement = exsistingElements.get(sourceId);
            }

            if (!exsistingElements.containsKey(targetId))
            {
                if (artifactToCreateById.containsKey(targetId))
                {
                    Artifact targetNode = artifactToCreateById.get(targetId);


                    targetElement = createCameoElementFromSrl(targetNode);

                    WritteInLog("Target created for association:" + targetNode.getName() ,TypeOfEntry.Information);

                }
            }else
            {
                targetElement = exsistingElements.get(targetId);
            }


        }




        //Recover or Create parts en each sides


        if (sourceElement!=null)
        {



            // The source always goes on end 0. When the connector has no ends yet, an empty end is
            // added here and gets no part-with-port, because key 101 is read only on the branch
            // above.
            if(element.getEnd().size() >0)
            {
                WritteInLog("Processing Part with Ports for Source Element:" + sourceElement.getHumanName(),TypeOfEntry.Information);
                processPartWithPorts(element,artifact,0,101,sourceElement);

            }else
            {
                ConnectorEnd end = _project.getElementsFactory().createConnectorEndInstance();
                element.getEnd().add(end);

                WritteInLog("its not possible create Part with Ports for Source Element for Connector: " + sourceElement.getHumanName(),TypeOfEntry.Information);

            }

            // Client and supplier are set from the resolved nodes after the ends are prepared,
            // independently for each side.
            CoreHelper.setClientElement(element, sourceElement);
        }

        if (targetElement!=null)
        {

            // The target goes on end 1. If only the source end exists, the end added below becomes
            // index 1 and is then filled. If the source was null and the connector had no ends,
            // the added end is index 0, so the call below finds fewer than two ends and does
            // nothing.
            if(element.getEnd().size()>1)
            {
                WritteInLog("Processing Part with Ports for Target Element:" + targetElement.getHumanName(),TypeOfEntry.Information);
                processPartWithPorts(element,artifact,1,102,targetElement);

            }else
            {
                WritteInLog("its not possible create Part with Ports for Source Element for Connector: " + targetElement.getHumanName(),TypeOfEntry.Information);

                ConnectorEnd end = _project.getElementsFactory().createConnectorEndInstance();
                element.getEnd().add(end);
                processPartWithPorts(element,artifact,1,102,targetElement);
            }

            CoreHelper.setSupplierElement(element, targetElement);

        }

        if (sourceElement!=null && targetElement!=null)
        {
            WritteInLog("Source and target founded:" + artifact.getName(),TypeOfEntry.Information);

        }else{
            if (sourceElement!=null)
            {
                WritteInLog("Source was founded:" + sourceElement.getHumanName(),TypeOfEntry.Information);

            }
            if (targetElement!=null)
            {
                WritteInLog("Source was founded:" + targetElement.getHumanName(),TypeOfEntry.Information);

            }

            WritteInLog("Source and target NOT founded:" + artifact.getName(),TypeOfEntry.Information);
        }

    }

    /**
     * Fills one connector end with a role and part-with-port taken from the artifact's singleton
     * property partPropertyKey.
     */
    private void processPartWithPorts(Connector element,Artifact artifact,int IndexOfConnector,int partPropertyKey,Element elementAsNodeOfRelation)
    {
        // Guards the index. With IndexOfConnector 1 at least two ends must exist; otherwise the
        // method returns without touching the connector.
        if (element.getEnd().size() >= IndexOfConnector+1)
        {
            ConnectorEnd theConnectorEnd =  element.getEnd().get(IndexOfConnector);
            if (theConnectorEnd!=null)
            {
                WritteInLog("Connector End Founded:" + theConnectorEnd.getHumanName(),TypeOfEntry.Information);
                // Key 101 (source) or 102 (target) picks the part from the artifact's singleton
                // properties. Without one, the end keeps no part-with-port.
                Artifact thePartAsSrlArtifact = Srl2Helper.Instance.GetArtifactFromSingletonProperty(artifact,partPropertyKey);
                if (thePartAsSrlArtifact!=null)
                {
                    WritteInLog("theSRLPart Singleton Founded :" +thePartAsSrlArtifact.getName(),TypeOfEntry.Information);

                    //Get or Create from Cache
                    String theSourcePartId = ModelElementsHelper.getCameoIdFromUri(thePartAsSrlArtifact.getIdentifier());
                    Element thePartAsElement = GetOrCreateElementFromCaches(theSourcePartId);
                    if (thePartAsElement!=null)
                    {
                        WritteInLog("the Cameo Element from PartWithPortSingleton Founded :" +thePartAsElement.getHumanName(),TypeOfEntry.Information);

                        //if is Asociation take its part property and set it, with the role, on the connector end
                        if (thePartAsElement instanceof  Association)
                        {
                            Association theSourcePartAsAssociation = (Association)thePartAsElement;


                            WritteInLog("the Cameo Element from Singleton Founded is an Association (Composition)",TypeOfEntry.Information);

                            if (theSourcePartAsAssociation!=null)
                            {
                                WritteInLog("Try to recover the Part from Association",TypeOfEntry.Information);

                                // For an association, the part is its first member end stereotyped
                                // PartProperty that also has a type. If none qualifies, the end is
                                // left unchanged.
                                com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property thePartProperty = getPartsFromAssociation(theSourcePartAsAssociation);
                                if (thePartProperty!=null)
                                {

                                    WritteInLog("Part Property founded trying to set role:" +thePartProperty.getHumanName(),TypeOfEntry.Information);

                                    // The role is set only when the related node is a
                                    // ConnectableElement; the part-with-port below is set either
                                    // way.
                                    if (elementAsNodeOfRelation instanceof ConnectableElement)
                                    {
                                        ConnectableElement ce = (ConnectableElement)elementAsNodeOfRelation;
                                        theConnectorEnd.setRole(ce);
                                        WritteInLog("Role already setted (From Association)" ,TypeOfEntry.Information);

                                    }
                                    theConnectorEnd.setPartWithPort(thePartProperty);
                                    WritteInLog("Part Property Setted:" +thePartProperty.getHumanName(),TypeOfEntry.Information);


                                }
                            }
                            
                            
                        }else  if (thePartAsElement instanceof  com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property)
                        {

                            com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property thePartProperty = (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property) thePartAsElement;

                            if (thePartProperty!=null)
                            {
                                if (elementAsNodeOfRelation instanceof ConnectableElement)
                                {
                                    ConnectableElement ce = (ConnectableElement)elementAsNodeOfRelation;
                                    theConnectorEnd.setRole(ce);
                                    WritteInLog("Role already setted (from property)" ,TypeOfEntry.Information);

                                }
                                theConnectorEnd.setPartWithPort(thePartProperty);
                                WritteInLog("Part Property Setted in connector:" +thePartProperty.getHumanName(),TypeOfEntry.Information);


                            }
                        }



                    }else
                    {
                        WritteInLog("the Cameo Element from PartWithPortSingleton wasnt found",TypeOfEntry.Information);
                    }



                }
            }
        }


    }

    /**
     * Lookup order is existing elements, then pending artifacts. A null or unknown id returns
     * null, so callers must check the result.
     */
    private Element GetOrCreateElementFromCaches(String elementIdToRecoverOrCreate)
    {

        Element theElementToCreateOrRecovered = null;

        if (!exsistingElements.containsKey(elementIdToRecoverOrCreate))
        {
            if (artifactToCreateById.containsKey(elementIdToRecoverOrCreate))
            {
                Artifact sourceNode = artifactToCreateById.get(elementIdToRecoverOrCreate);

                theElementToCreateOrRecovered = createCameoElementFromSrl(sourceNode);

                WritteInLog("Element not founded in the chache of elements created, but was created successfully :" + sourceNode.getName(),TypeOfEntry.Information);
            }

        }else
        {
            theElementToCreateOrRecovered = exsistingElements.get(elementIdToRecoverOrCreate);

        }
        return  theElementToCreateOrRecovered;

    }





    /**
     * Returns the first qualifying member end in member-end order, or null when no end carries
     * PartProperty together with a type.
     */
    public com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property getPartsFromAssociation(Association association) {
        List<com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property> memberEnds = association.getMemberEnd();

        // the first member end with the PartProperty stereotype and a type
        for (com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property part: memberEnds) {
            Stereotype theAppliedStereotype = StereotypesHelper.getAppliedStereotypeByString(part,"PartProperty");
            if (theAppliedStereotype!=null)
            {
                if (part.getType()!=null)
                {
                    return part;
                }

            }
        }

        return null;
    }





    /**
     * Creates an Actor named after the artifact; no other data values are read.
     */
    private Element createActor(Artifact artifact)
    {
        Actor newActor = null;
        newActor = _project.getElementsFactory().createActorInstance();
        // Set the properties
        newActor.setName(artifact.getName());
        return newActor;

    }

    /**
     * Creates a Class named after the artifact; no other data values are read.
     */
    private Element createClass(Artifact artifact)
    {
        com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Class newClass = null;

        newClass = _project.getElementsFactory().createClassInstance();
        newClass.setName(artifact.getName());

        return  newClass;

    }

}
