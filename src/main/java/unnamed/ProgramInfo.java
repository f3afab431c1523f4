package unnamed;

final class ProgramInfo
{

    ProgramInfo(ProgramSource programource)
    {
    }

    String type;
    String id;
    String code;
    String title;
    String description;
    String channel;
    String icon;
    String url;
}
