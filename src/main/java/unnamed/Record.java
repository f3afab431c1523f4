/*
 * Holds three strings: a label, a value and a comment. The owner argument is not stored.
 */
package unnamed;

final class Record {
   String label;
   String value;
   String comment;

   Record(RecordTable owner) {
   }
}
