// Stand-in for the host (MagicDraw OpenAPI): com.nomagic.magicdraw.uml.symbols.shapes.StateView,
// the shape of a State, holding one region view per region of the state.
package com.nomagic.magicdraw.uml.symbols.shapes;

import com.nomagic.magicdraw.uml.symbols.PresentationElement;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.Region;
import com.nomagic.uml2.ext.magicdraw.statemachines.mdbehaviorstatemachines.State;

import java.util.ArrayList;
import java.util.List;

public class StateView extends ShapeElement {

    public StateView(State state, PresentationElement parent) {
        super(state, parent);
        getRegions();
    }

    /** The region views, one per region the state has now (views for new regions are added). */
    public List<PresentationElement> getRegions() {
        List<PresentationElement> views = new ArrayList<>();
        for (PresentationElement child : getPresentationElements()) {
            if (child.getElement() instanceof Region) {
                views.add(child);
            }
        }
        State state = (State) getElement();
        if (state.getRegion() != null) {
            for (Region region : state.getRegion()) {
                boolean shown = false;
                for (PresentationElement view : views) {
                    shown |= view.getElement() == region;
                }
                if (!shown) {
                    views.add(new ShapeElement(region, this));
                }
            }
        }
        return views;
    }
}
