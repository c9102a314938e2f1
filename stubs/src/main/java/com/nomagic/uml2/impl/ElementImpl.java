// Stand-in for the host (MagicDraw OpenAPI): the in-memory base of every model element of the host stand-in.
// It keeps the id, the owner, the owned elements, the applied stereotypes with their tagged values, and a slot
// per feature that the UML interfaces' default methods read and write.
package com.nomagic.uml2.impl;

import com.nomagic.magicdraw.core.Project;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.NamedElement;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.TypedElement;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.ValueSpecification;
import com.nomagic.uml2.ext.magicdraw.mdprofiles.Stereotype;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EcoreFactory;

public abstract class ElementImpl implements Element {
    private static final Map<String, EClass> METACLASSES = new ConcurrentHashMap<>();

    private final String id = "_" + UUID.randomUUID().toString().replace('-', '_');
    private final Project project;
    private final String metaclass;
    private ElementImpl owner;
    private final List<Element> ownedElements = new ArrayList<>();
    private final Map<String, Object> slots = new HashMap<>();
    private final List<Stereotype> appliedStereotypes = new ArrayList<>();
    private final Map<Stereotype, Map<String, List<Object>>> taggedValues = new LinkedHashMap<>();
    private boolean readOnly;

    protected ElementImpl(Project project, String metaclass) {
        this.project = project;
        this.metaclass = metaclass;
    }

    public Project getProject() {
        return project;
    }

    public Object getSlot(String key) {
        return slots.get(key);
    }

    public void setSlot(String key, Object value) {
        slots.put(key, value);
    }

    /** Elements of a read-only module (the profiles a project uses) cannot be removed. Not named isReadOnly: that would hide StructuralFeature.isReadOnly (the UML attribute). */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isModuleReadOnly() {
        return readOnly || (owner != null && owner.isModuleReadOnly());
    }

    public List<Stereotype> getAppliedStereotypes() {
        return appliedStereotypes;
    }

    /** The values of one tag of one applied stereotype, created empty on first use. */
    public List<Object> tagValues(Stereotype stereotype, String tag) {
        return taggedValues.computeIfAbsent(stereotype, s -> new LinkedHashMap<>()).computeIfAbsent(tag, t -> new ArrayList<>());
    }

    @Override
    public String getID() {
        return id;
    }

    @Override
    public Element getOwner() {
        return owner;
    }

    @Override
    public void setOwner(Element newOwner) {
        if (owner != null)
            owner.ownedElements.remove(this);
        owner = (ElementImpl) newOwner;
        if (owner != null && !owner.ownedElements.contains(this))
            owner.ownedElements.add(this);
    }

    @Override
    public Collection<Element> getOwnedElement() {
        return owned(this, Element.class);
    }

    @Override
    public boolean hasOwnedElement() {
        return !ownedElements.isEmpty();
    }

    @Override
    public EClass eClass() {
        return METACLASSES.computeIfAbsent(metaclass, name -> {
            EClass eClass = EcoreFactory.eINSTANCE.createEClass();
            eClass.setName(name);
            return eClass;
        });
    }

    @Override
    public java.lang.Class<?> getClassType() {
        return getClass().getInterfaces()[0];
    }

    /** The metaclass name in words ("Activity Parameter Node"), or the last applied SysML stereotype's ("Value Type"). */
    @Override
    public String getHumanType() {
        String humanType = words(metaclass);
        for (Stereotype stereotype : appliedStereotypes)
            if (isSysml(stereotype))
                humanType = words(stereotype.getName());
        return humanType;
    }

    protected static boolean isSysml(Stereotype stereotype) {
        return stereotype.getOwner() instanceof NamedElement && "SysML".equals(((NamedElement) stereotype.getOwner()).getName());
    }

    @Override
    public String getHumanName() {
        String name = this instanceof NamedElement ? ((NamedElement) this).getName() : "";
        return name == null || name.isEmpty() ? getHumanType() : getHumanType() + " " + name;
    }

    @Override
    public String get_representationText() {
        Object text = slots.get("representationText");
        if (text != null)
            return (String) text;
        Object value = slots.get("value");
        if (this instanceof ValueSpecification && value != null)
            return String.valueOf(value);
        String name = this instanceof NamedElement ? ((NamedElement) this).getName() : "";
        if (this instanceof TypedElement && ((TypedElement) this).getType() != null)
            return name + " : " + ((TypedElement) this).getType().getName();
        return name;
    }

    @Override
    public void set_representationText(String text) {
        slots.put("representationText", text);
    }

    /** A feature's value by its name: through its getter where the stand-in has one, else its slot. */
    @Override
    public Object refGetValue(String name) {
        String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (String getter : new String[] {"get" + suffix, "is" + suffix}) {
            try {
                return getClass().getMethod(getter).invoke(this);
            } catch (ReflectiveOperationException ignored) {
                // no such feature getter
            }
        }
        return slots.get(name);
    }

    @Override
    public String toString() {
        return getHumanName() + " [" + id + "]";
    }

    static String words(String camel) {
        return camel.replaceAll("([a-z])([A-Z])", "$1 $2");
    }

    // ---- helpers for the default methods of the UML interfaces ----

    public static Object slot(Element element, String key) {
        return ((ElementImpl) element).slots.get(key);
    }

    public static void put(Element element, String key, Object value) {
        ((ElementImpl) element).slots.put(key, value);
    }

    /** Sets a composite feature: the value becomes owned by the element. */
    public static void putOwned(Element element, String key, Element value) {
        Object old = slot(element, key);
        if (old != null && old != value && ((Element) old).getOwner() == element)
            ((Element) old).setOwner(null);
        put(element, key, value);
        if (value != null)
            value.setOwner(element);
    }

    public static boolean flag(Element element, String key) {
        Object value = slot(element, key);
        return value != null && (Boolean) value;
    }

    /** A many-valued reference feature (not ownership), created empty on first use. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> list(Element element, String key) {
        return (List<T>) ((ElementImpl) element).slots.computeIfAbsent(key, k -> new ArrayList<>());
    }

    /** An association's member ends: adding an end links it to the association. */
    @SuppressWarnings("unchecked")
    public static List<Property> memberEnds(Element association) {
        return (List<Property>) ((ElementImpl) association).slots.computeIfAbsent("memberEnd", k -> new ArrayList<Property>() {
            @Override
            public boolean add(Property end) {
                put(end, "association", association);
                return super.add(end);
            }
        });
    }

    /** A live view of the owned elements of one type: add places an element here, remove detaches it. */
    public static <T> List<T> owned(Element owner, java.lang.Class<T> type) {
        ElementImpl self = (ElementImpl) owner;
        return new AbstractList<T>() {
            private List<T> snapshot() {
                List<T> result = new ArrayList<>();
                for (Element e : self.ownedElements)
                    if (type.isInstance(e))
                        result.add(type.cast(e));
                return result;
            }

            @Override
            public T get(int index) {
                return snapshot().get(index);
            }

            @Override
            public int size() {
                return snapshot().size();
            }

            @Override
            public boolean add(T element) {
                ((Element) element).setOwner(self);
                return true;
            }

            @Override
            public T remove(int index) {
                T element = get(index);
                ((Element) element).setOwner(null);
                return element;
            }

            @Override
            public boolean remove(Object element) {
                if (!self.ownedElements.contains(element))
                    return false;
                ((Element) element).setOwner(null);
                return true;
            }

            @Override
            public Iterator<T> iterator() {
                Iterator<T> it = snapshot().iterator();
                return new Iterator<T>() {
                    T last;

                    public boolean hasNext() {
                        return it.hasNext();
                    }

                    public T next() {
                        return last = it.next();
                    }

                    public void remove() {
                        ((Element) last).setOwner(null);
                    }
                };
            }
        };
    }

    /** Every element of the type in the element's project, from the primary model down, that passes the test. */
    public static <T extends Element> Collection<T> findInProject(Element from, java.lang.Class<T> type, Predicate<T> test) {
        List<T> result = new ArrayList<>();
        Project project = ((ElementImpl) from).project;
        if (project == null)
            return result;
        List<Element> all = new ArrayList<>();
        all.add(project.getPrimaryModel());
        for (int i = 0; i < all.size(); i++) {
            Element e = all.get(i);
            if (type.isInstance(e) && test.test(type.cast(e)))
                result.add(type.cast(e));
            all.addAll(((ElementImpl) e).ownedElements);
        }
        return result;
    }
}
