package com.pellerel.cameo.v22;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Diagram;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.pellerel.srl.model.Artifact;
import com.pellerel.srl.model.ArtifactType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CameoModelParser {
    /**
     * Severity attached to each log entry written by this parser.
     */
    enum TypeOfEntry{
        Information,
        Warning,
        Error
    }
    /**
     * When false, diagrams are still collected and counted, but none is turned into an artifact or
     * processed.
     */
    public boolean ParseDiagrams = true;
    private List<Element> itemsToCreate = null;
    private HashMap<String, Artifact> created = null;

    /*
     * Builds the result artifact from the model items: elements get artifacts first,
     * diagrams are collected and processed afterwards, while progress and failures are logged.
     */
    private void buildCameoResultArtifact(
        final List<Element> items,
        final Artifact resultArtifact,
        final com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Package rootModel,
        final ExportPerformanceStats performance) {
        WritteInLog("buildCameoResultArtifact: start", TypeOfEntry.Information);
        if (items != null && items.size() > 0)
            WritteInLog("buildCameoResultArtifact: items #" + Integer.toString(items.size()), TypeOfEntry.Information);
        else
            WritteInLog("buildCameoResultArtifact: no items", TypeOfEntry.Information);

        // Both fields are reset on every call, so state from an earlier build never carries over.
        itemsToCreate = null;
        created = new HashMap<String,Artifact>();
        if (items != null) {
            WritteInLog("assigning items to create, total items " + Integer.toString(items.size()), TypeOfEntry.Information);

            itemsToCreate = items;
            // One type map is shared by the element pass and the diagram pass, so both see the
            // same types.
            HashMap<String, ArtifactType> types = new HashMap<String, ArtifactType>();
            List<Element> modelDiagrams = new ArrayList<Element>();
            Set<String> processedDiagramIds = new HashSet<String>();

            // Exclude the root model package from elements, but keep diagrams processing intact.
            String modelIdForExclude = rootModel.getID();
            if (modelIdForExclude != null) {
                // Seeding the root's id makes the containsKey check below skip the root package
                // and map its id to the result artifact.
                created.put(modelIdForExclude, resultArtifact);
            }

            for (int elementIndex = 0; elementIndex < itemsToCreate.size(); elementIndex++) {
                Element modelElement = itemsToCreate.get(elementIndex);
                // Failures are caught per element, so one bad element is logged and the rest are
                // still built.
                try {
                    if (modelIdForExclude != null && modelIdForExclude == modelElement.getID()) {
                        continue;
                    }

                    // Elements already mapped are not rebuilt, but diagrams are still collected
                    // for the second pass.
                    if (!created.containsKey(modelElement.getID())) {
                        if (!(modelElement instanceof Diagram)) {
                    WritteInLog("getModel2SRL: element parsing in foreach, id: " +
                                    modelElement.getID() +
                                    " name: " +
                                    modelElement.getHumanName() +
                                    " class: " +
                                    modelElement.getClass().getSimpleName(),
                                    TypeOfEntry.Information);
                            // Elements whose human name contains "Tagged Value" get no artifact of
                            // their own.
                            if (!modelElement.getHumanName().contains("Tagged Value"))
                                createArtifactFromElement(modelElement, types, resultArtifact);

                        } else {
                            modelDiagrams.add(modelElement);
                        }
                    }
                    else{
                        if (modelElement instanceof Diagram){
                            modelDiagrams.add(modelElement);
                        }
                    }
                } catch (Exception ex) {
                    //catch every possible kind of error
                    //several alternatives to know which is the problem element
                    if (modelElement != null)
                    WritteInLog("getModel2SRL: error:" +
                                    ex.getMessage() +
                                    " id:" +
                                    modelElement.getID() +
                                    " name:" +
                                    modelElement.getHumanName(),
                                    TypeOfEntry.Information);
                    else
                    WritteInLog("getModel2SRL: error:" +
                                    ex.getMessage() +
                                    " model element is null",
                                    TypeOfEntry.Information);
                }
            }
            WritteInLog("finished elements #" + Integer.toString(itemsToCreate.size()), TypeOfEntry.Information);
            WritteInLog("starting diagrams #" + Integer.toString(modelDiagrams.size()), TypeOfEntry.Information);

            // This counts every collected entry, so a diagram listed twice in items is counted
            // twice here.
            performance.totalDiagrams = modelDiagrams.size();

            WritteInLog("parse diagram is enable:" + Boolean.toString(ParseDiagrams), TypeOfEntry.Information);

            if (ParseDiagrams) {
                for (Element modelDiagram : modelDiagrams) {
                    try {
                        String modelDiagramId = (modelDiagram != null) ? modelDiagram.getID() : null;
                        // Set.add returns false for an id already seen, so each id is processed
                        // once; diagrams with a null id are never deduplicated.
                        if (modelDiagramId != null && !processedDiagramIds.add(modelDiagramId)) {
                            performance.duplicateDiagrams++;
                            WritteInLog("Skipping duplicate diagram processing: id=" + modelDiagramId, TypeOfEntry.Warning);
                            continue;
                        }

                        // Diagrams get their artifacts only after all other elements, so those
                        // elements are already built at this point.
                        if (!created.containsKey(modelDiagram.getID())) {
                    WritteInLog("diagram parsing in foreach, id: " + modelDiagram.getID() + " name: " + modelDiagram.getHumanName(), TypeOfEntry.Information);
                            createArtifactFromElement(modelDiagram, types, resultArtifact);
                        }
                        Artifact elementArt = created.get(modelDiagram.getID()); 
                        ProcessModelElementAsDiagram(modelDiagram, elementArt, performance);
                    }
                    //catch every possible kind of error
                    //several alternatives to know which is the problem element
                    catch (Exception ex) {
                        // A failing diagram is counted and logged, and the loop moves on to the
                        // next one.
                        performance.failedDiagrams++;
                        if (modelDiagram != null)
                        WritteInLog("getModel2SRL: error:" +
                                        ex.getMessage() +
                                        " id:" +
                                        modelDiagram.getID() +
                                        " name:" +
                                        modelDiagram.getHumanName(),
                                        TypeOfEntry.Information);
                        else
                        WritteInLog("getModel2SRL: error:" +
                                        ex.getMessage() +
                                        " model diagram is null",
                                        TypeOfEntry.Information);
                    }
                }
            }
        }
        else{
            WritteInLog("buildCameoResultArtifact: no items", TypeOfEntry.Information);
        }
        WritteInLog("buildCameoResultArtifact: finished", TypeOfEntry.Information);

    }
}
