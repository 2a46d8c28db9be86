// Stand-in for the Paper API: the type a value is stored under in a data container.
package org.bukkit.persistence;

public interface PersistentDataType<P, C> {
    PersistentDataType<Byte, Byte> BYTE = new PersistentDataType<>() {
        @Override
        public String toString() { return "BYTE"; }
    };
}
