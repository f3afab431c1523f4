package unnamed;

final class TrackDescriptor
{

    TrackDescriptor(Tracks tracklist)
    {
    }

    int index;
    char kind;
    String name;
    String language;
    String title;
    Message message;
}
