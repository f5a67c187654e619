/*
 * Assigns sequential ids from 0, one per distinct key, and returns that id afterwards.
 */
package app.camera

class StableIdMap<T: Any> {


  val idMap = HashMap<T, Long>()
  var nextId = 0L;

  fun getId(key: T): Long {
    synchronized(idMap) {
      var id = idMap[key]
      if (id == null) {
        id = nextId++
        idMap[key] = id
      }
      return id
    }
  }


}
