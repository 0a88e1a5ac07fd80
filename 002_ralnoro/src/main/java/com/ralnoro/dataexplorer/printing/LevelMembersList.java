package com.ralnoro.dataexplorer.printing;

import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * This is a List of member Elements for one tuple element position, with a current pointer marking
 * where insertions go. The List methods delegate to _members, and only remove(int) also adjusts
 * the pointer.
 */
public class LevelMembersList implements List
{
    private int _tupleElementIndex;
    private ArrayList _members = new ArrayList();
    private int _currentPointer = 0;
    /**
     * Names are added only by insertRightOfCurrent and never removed. A miss here proves absence,
     * while a hit is confirmed by scanning. Elements added through add() are not recorded, so
     * containsName cannot find them.
     */
    private Set _memberNames = new HashSet();
    private ArrayList _passedTuples = new ArrayList();

    public LevelMembersList(int tupleElementIndex)
    {
        _tupleElementIndex = tupleElementIndex;
    }

    public ArrayList getMembers()
    {
        return _members;
    }

    public int containsName(String memberName)
    {
        // Use this criteria because it is quick to detect.
        if (!_memberNames.contains(memberName))
        {
            return -1;
        }

        int ret = -1;
        ListIterator iter = _members.listIterator();

        while (iter.hasNext())
        {
            Element member = (Element) iter.next();

            if (member.getAttribute("name").equals(memberName))
            {
                // After next(), nextIndex is one past the match. For example, a match at index 2
                // gives nextIndex 3, and 3 - 1 = 2.
                ret = iter.nextIndex();
                ret--;
                break;
            }
        }

        return ret;
    }

    public void insertRightOfCurrent(Element member)
    {
        // The member goes at the pointer and the pointer then advances, so successive inserts keep
        // their order. For example, [A, B] with pointer 1 and insert X gives [A, X, B] with
        // pointer 2.
        _members.add(_currentPointer, member);
        _currentPointer++;
        _memberNames.add(member.getAttribute("name"));
    }

    public void checkResetCurrentPointer() throws OLAPException
    {
        // The pointer restarts at 0 when any element left of this position differs between the
        // last two passed tuples.
        if (haveElementNamesChangedLeftOf(_tupleElementIndex))
        {
            _currentPointer = 0;
        }
    }

    private boolean haveElementNamesChangedLeftOf(int elementIndex) throws OLAPException
    {
        // With fewer than two tuples there is nothing to compare.
        if (_passedTuples.size() < 2)
        {
            return false;
        }

        TupleInterface currentTuple = (TupleInterface) _passedTuples.get(_passedTuples.size() - 1);
        TupleInterface precedingTuple = (TupleInterface) _passedTuples.get(_passedTuples.size() - 2);

        // An elementIndex of 0 compares nothing and returns false. Names are compared by equals,
        // so a null current name throws NullPointerException.
        for (int i = elementIndex - 1; i >= 0; i--)
        {
            TupleElementInterface currentElement = currentTuple.getElement(i);
            TupleElementInterface precedingElement = precedingTuple.getElement(i);

            if (!(currentElement.getName().equals(precedingElement.getName())))
            {
                return true;
            }
        }

        return false;
    }

    public void addPassedTuple(TupleInterface passedTuple)
    {
        _passedTuples.add(passedTuple);
    }

    public void insertIfLeftAndUpdate(Element member, int indexOfMember)
    {
        // For a member at or right of the pointer, the pointer moves by one only, capped at
        // size().
        if (indexOfMember >= _currentPointer)
        {
            // The verification prevents a pointer from over-shooting the number of elements.
            if (_currentPointer < size())
            {
                _currentPointer++;
            }
        }
        else
        {
            // This member is left of the current member and needs to be moved
            // to the right
            this.remove(indexOfMember);
            // Removing a member left of the pointer moves the pointer back by one, so the insert
            // lands where the pointer was. For example, [A, B, C] with pointer 2, moving A, gives
            // [B, A, C] with pointer 2.
            insertRightOfCurrent(member);
        }
    }

    public String toString()
    {
        return _members.toString();
    }

    public int size()
    {
        return _members.size();
    }

    public boolean isEmpty()
    {
        return _members.isEmpty();
    }

    public boolean contains(Object member)
    {
        return _members.contains(member);
    }

    public Iterator iterator()
    {
        return _members.iterator();
    }

    public Object[] toArray()
    {
        return _members.toArray();
    }

    public Object[] toArray(Object[] objs)
    {
        return _members.toArray(objs);
    }

    public boolean add(Object obj)
    {
        return _members.add(obj);
    }

    public boolean remove(Object obj)
    {
        return _members.remove(obj);
    }

    public boolean containsAll(Collection collection)
    {
        return _members.containsAll(collection);
    }

    public boolean addAll(Collection collection)
    {
        return _members.addAll(collection);
    }

    public boolean addAll(int index, Collection collection)
    {
        return _members.addAll(index, collection);
    }

    public boolean removeAll(Collection collection)
    {
        return _members.removeAll(collection);
    }

    public boolean retainAll(Collection collection)
    {
        return _members.retainAll(collection);
    }

    public void clear()
    {
        _members.clear();
    }

    public Object get(int index)
    {
        return _members.get(index);
    }

    public Object set(int index, Object obj)
    {
        return _members.set(index, obj);
    }

    public void add(int index, Object obj)
    {
        _members.add(index, obj);
    }

    /**
     * Whenever the removed index is left of the pointer, the pointer is decremented, so it keeps
     * its member and stays at or below the new size. For example, [A, B] with pointer 2 and
     * remove(0) gives [B] with pointer 1.
     */
    public Object remove(int index)
    {
        // If this is true, then an element left of _currentPointer is going to be removed, so shift _currentPointer left with the following elements
        if (index < _currentPointer)
        {
            _currentPointer--;
        }

        return _members.remove(index);
    }

    public int indexOf(Object obj)
    {
        return _members.indexOf(obj);
    }

    public int lastIndexOf(Object obj)
    {
        return _members.lastIndexOf(obj);
    }

    public ListIterator listIterator()
    {
        return _members.listIterator();
    }

    public ListIterator listIterator(int index)
    {
        return _members.listIterator(index);
    }

    public List subList(int fromIndex, int toIndex)
    {
        return _members.subList(fromIndex, toIndex);
    }
}
